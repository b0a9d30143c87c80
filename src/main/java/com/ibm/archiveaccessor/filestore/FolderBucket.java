package com.ibm.archiveaccessor.filestore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <strong>Purpose: </strong>This class is used to create file structure from ZipBucket class.
 */

public class FolderBucket implements Cloneable, Serializable {

	/**
	 *  Empty string
	 */
	protected static final String empty = "";

	/**
	 *  Vector of pairs
	 */
	protected Vector pairs;

	/**
	 *  Hashtable of pairs
	 */
	protected transient Hashtable table;

	/**
	 * Creates new <code>FolderBucket</code>. 
	 */
	public FolderBucket() {
		super();
		pairs = new Vector();
		table = null;
	}

	/**
	 * Creates new <code>FolderBucket</code>. 
	 * @param aFolder folder.
	 */
	public FolderBucket(String aFolder) throws IOException, SecurityException {
		open(aFolder);
	}

	/**
	 * FolderBucket method put all files in the file represented by this abstract
	 * pathname (if file is directory) into the hashtable with the specified
	 * filter. Using of wildcards is possible (assert, for example *.jar or
	 * abc*.txt)
	 * 
	 * @param aFolder
	 *            - pathname.
	 * @param aFilter
	 *            - wildcards.
	 * @exception SecurityException
	 *                is thrown if thrown if a required system property value
	 *                cannot be accessed.
	 */
	public FolderBucket(String aFolder, String aFilter) throws IOException, SecurityException {
		super();
		pairs = new Vector();
		table = null;
		File file = new File(aFolder);
		if (file.isDirectory()) {
			read(file, aFilter);
		}
	}

	/**
	 * open method put all files in the file represented by this abstract
	 * pathname (if file is directory) into the hashtable.
	 * 
	 * @param aFolder
	 *            - pathname.
	 */
	public void open(String aFolder) {
		pairs = new Vector();
		table = null;
		File file = new File(aFolder);
		if (file.isDirectory()) {
			read(file);
		}
	}

	/**
	 * This method reads a folder and all it's contents
	 * 
	 */
	private void read(File aFolder) {
		String names[] = aFolder.list();
		String path = aFolder.getPath();
		int j = names.length;
		for (int i = 0; i < j; i++) {
			String name = path + System.getProperty("file.separator") + names[i];
			File file = new File(name);
			if (file.isDirectory()) {
				read(file);
			} else {
				put(name, file.lastModified());
			}
		}

	}

	/**
	 * This method reads a folder and all it's contents with specified filter.
	 * 
	 */
	private void read(File aFolder, String aFilter) {
		String names[] = aFolder.list(new FilenameFilter(aFilter));
		String allNames[] = aFolder.list();
		String path = aFolder.getPath();
		int i = 0;
		int j = names.length;
		for (; i < j; i++) {
			String name = path + System.getProperty("file.separator") + names[i];
			File file = new File(name);
			// A matching folder is no file; the loop below reads what it holds.
			if (!file.isDirectory()) {
				put(name, file.lastModified());
			}
		}

		i = 0;
		j = allNames.length;
		for (; i < j; i++) {
			String name = path + System.getProperty("file.separator") + allNames[i];
			File file = new File(name);
			if (file.isDirectory()) {
				read(file, aFilter);
			}
		}

	}

	/**
	 * Creates and returns a copy of this object. A clone of this instance.
	 * 
	 * @return b.
	 */
	public synchronized Object clone() {
		FolderBucket b = new FolderBucket();
		b.pairs = (Vector) pairs.clone();
		return b;
	}

	/**
	 * Restores a directory identified by this FolderBucket object.
	 * 
	 */
	synchronized void restore() {
		table = new Hashtable();
		int s = pairs.size();
		for (int i = 0; i < s; i++) {
			Object o = pairs.elementAt(i);
			if (empty.equals(o)) {
				pairs.setElementAt(empty, i);
			} else {
				Integer ndx = new Integer(i);
				BucketEntry pair = (BucketEntry) o;
				table.put(pair.key, ndx);
			}
		}
	}

	/**
	 * Get method gets the contents of a file identified by this FolderBucket
	 * object.
	 * 
	 * @param name
	 *            name of file to get.
	 * @return data for the specified name.
	 * @throws IOException
	 *             is thrown if an I/O error .
	 */
	public synchronized byte[] get(String name) throws IOException {
		if (table == null) {
			restore();
		}
		Integer ndx = (Integer) table.get(name);
		if (ndx == null) {
			return null;
		}
		byte[] data = Reads.read(new FileInputStream(name));
		return data;
	}

	/**
	 * Method modified gets modified time of a file identified by this
	 * FolderBucket object.
	 * 
	 * @param aName
	 *            name of file.
	 * @return modified time for the specified name
	 */
	public synchronized long modified(String aName) {
		if (table == null) {
			restore();
		}
		Integer ndx = (Integer) table.get(aName);
		if (ndx == null) {
			return 0;
		}

		BucketEntry entry = (BucketEntry) pairs.elementAt(ndx.intValue());

		if (entry == null) {
			return 0;
		}

		return entry.modified;
	}

	/**
	 * Method put method put a given name and modification time to the
	 * hashtable.
	 * 
	 * @param aName
	 *            name of file.
	 * @param aTime
	 *            modified time of file.
	 */
	public synchronized void put(String aName, long aTime) {
		if (table == null) {
			restore();
		}
		int elem;
		BucketEntry pair = new BucketEntry(aName, aTime);
		int s = pairs.size();
		Object obj = null;
		int found = -1;
		for (elem = 0; elem < s; elem++) {
			obj = pairs.elementAt(elem);
			if (empty.equals(obj)) {
				found = elem;
			} else {
				BucketEntry p = (BucketEntry) obj;
				if (aName.equals(p.key)) {
					break;
				}
			}
		}

		if (elem == s) {
			if (found == -1) {
				pairs.addElement(pair);
			} else {
				elem = found;
				pairs.setElementAt(pair, elem);
			}
		} else {
			pairs.setElementAt(pair, elem);
		}

		Integer ndx = new Integer(elem);
		table.put(aName, ndx);
	}

	/**
	 * This method returns an enumeration of the names of the files in this bucket.
	 * 
	 */
	public Enumeration resources() {
		return new FolderEnumeration(this);
	}

	/**
	 * Remove method deletes the file identified by this FolderBucket object.
	 * 
	 * @param aName
	 *            name of file to delete.
	 */
	public synchronized void remove(String aName) {
		if (table == null) {
			restore();
		}
		Integer ndx = (Integer) table.get(aName);
		if (ndx == null) {
			return;
		}
		pairs.setElementAt(empty, ndx.intValue());
		table.remove(aName);
	}

	/**
	 * Method size returns the number of elements in this FolderBucket object.
	 * 
	 * @return number of elements in the vector of pairs.
	 */
	public synchronized int size() {
		return pairs.size();
	}
}
