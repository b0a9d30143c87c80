package com.ibm.archiveaccessor.filestore;

import java.io.Serializable;

/**
 * <strong>Purpose: </strong>This class is used to define entry in the FolderBucket vector
 */
final class BucketEntry implements Serializable {
	
	/**
	 *  Name of Entry
	 */
	public final String key;

	/**
	 *  Modified time of Entry
	 */
	public final long modified;

	/**
	 * Creates new <code>BucketEntry</code>.
	 * @param aName name.
	 * @param aTime time.
	 */
	public BucketEntry(String aName, long aTime) {
		super();
		key = aName;
		modified = aTime;
	}
}
