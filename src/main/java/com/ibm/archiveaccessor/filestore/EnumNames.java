package com.ibm.archiveaccessor.filestore;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

 /**
  * Enumerates names of entries in a bucket.
  * 
  */
final class EnumNames implements Enumeration, Serializable {

	/**
	 * bucket - link on bucket.
	 */
	ZipBucket bucket;

	/**
	 * index - serial index of current name.
	 */
	int index;

	/**
	 * name - current name.
	 */
	Object name;

	/**
	 * Creates new <code>EnumNames</code>.
	 * @param aBucket bucket
	 */
	public EnumNames(ZipBucket aBucket) {
		super();
		bucket = aBucket;
		index = 0;
		name = null;
	}

	/**
	 * Checks for more elements in bucket
	 */
	public boolean hasMoreElements() {
		synchronized (bucket) {
			if (name != null) {
				return true; // We have discovered it already for
							 // spying
			} else {
				Object e = ZipBucket.empty;
				while (bucket.pairs.size() > index && ZipBucket.empty.equals(e)) {
					e = bucket.pairs.elementAt(index++);
				}
				if (ZipBucket.empty.equals(e)) {
					return false; // We have completed processing of
								  // Bucket
				} else {
					name = ((Entry) e).key; // Discovered next name
					return true;
				}
			}
		}
	}

	public Object nextElement() throws NoSuchElementException {
		if (name == null && !hasMoreElements()) {
			throw new NoSuchElementException();
		}
		Object rv = name;
		name = null; // Forget the names we have passed
		return rv;
	}
}
