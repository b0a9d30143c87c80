package com.ibm.archiveaccessor.filestore;

import java.io.Serializable;

/**
 * This class is used to define entry in the Bucket vector
 *
 */
final class Entry implements Serializable {

	/**
	 * Name of Entry.
	 */
	public final String key;

	/**
	 * Modified time of Entry.
	 */
	public final long modified;

	/**
	 * Value of Entry.
	 */
	public final byte[] value;

	/**
	 * Creates new <code>Entry</code>.
	 * @param aName name.
	 * @param aValue value.
	 * @param aTime time.
	 */
	public Entry(String aName, byte[] aValue, long aTime) {
		super();
		key = aName;
		value = aValue;
		modified = aTime;
	}
}
