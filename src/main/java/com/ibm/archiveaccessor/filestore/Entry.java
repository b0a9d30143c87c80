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
	 * @param nam name.
	 * @param v value.
	 * @param tim time.
	 */
	public Entry(String nam, byte[] v, long tim) {
		super();
		key = nam;
		value = v;
		modified = tim;
	}
}
