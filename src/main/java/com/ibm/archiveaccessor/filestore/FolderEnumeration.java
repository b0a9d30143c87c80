package com.ibm.archiveaccessor.filestore;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <strong>Purpose: </strong>This class is used implement token enumeration
 */

/**
 * 
 * This class is token enumerator.
 * 
 */
final class FolderEnumeration implements Enumeration, Serializable {

	/**
	 * 
	 * Folder bucket.
	 * 
	 */
	FolderBucket bucket;

	/**
	 * 
	 * Serial index of current name.
	 * 
	 */
	int index;

	/**
	 * 
	 * Current name.
	 * 
	 */
	Object name;

	/**
	 * FolderEnumeration
	 * bucket - link on bucket.
	 */
	public FolderEnumeration(FolderBucket aBucket) {
		super();
		bucket = aBucket;
		index = 0;
		name = null;
	}

	/**
	 * Checks for existance of more elements in bucket.
	 * 
	 */
	public boolean hasMoreElements() {
		synchronized (bucket) {
			if (name != null) {
				return true; // We have discovered it already for
							 // spying
			} else {
				Object e = FolderBucket.empty;
				while (bucket.pairs.size() > index && FolderBucket.empty.equals(e)) {
					e = bucket.pairs.elementAt(index++);
				}
				if (FolderBucket.empty.equals(e)) {
					return false; // We have completed processing of
								  // Bucket
				} else {
					name = ((BucketEntry) e).key; // Discovered next
												  // name
					return true;
				}
			}
		}
	}

	public Object nextElement() throws NoSuchElementException {
		if (name == null) {
			if (!hasMoreElements()) {
				throw new NoSuchElementException();
			}
		}
		Object rv = name;
		name = null; // Forget the names we have passed
		return rv;
	}
}
