package com.ibm.archiveaccessor.filestore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <strong>Purpose: </strong>This class is used to create file structure from ZipBucket class.
 */

public class Folder extends FolderBucket {

	/**
	 * Name of current folder.
	 */
	protected String name;

	/**
	 * Creates new <code>Folder</code>.
	 */
	public Folder() {
		super();
	}

	/**
	 * Creates new <code>Folder</code>.
	 */
	public Folder(String aName) throws IOException, SecurityException {
		super(aName);
		setName(aName);
	}

	/**
	 * Folder method put all files in the file represented by this abstract
	 * pathname (if file is directory) into the hashtable with the specified
	 * filter. Using of wildcards is possible (assert, for example *.jar or
	 * abc*.txt)
	 * 
	 * @param aName
	 *            - pathname.
	 * @param aFilter
	 *            - wildcards.
	 * @exception SecurityException
	 *                is thrown if thrown if a required system property value
	 *                cannot be accessed.
	 */
	public Folder(String aName, String aFilter) throws IOException, SecurityException {
		super(aName, aFilter);
		setName(aName);
	}

	/**
	 * Set the name of folder object.
	 * 
	 * @param aName
	 *            - name of folder.
	 */
	public void setName(String aName) {
		name = aName;
	}

	/**
	 * Get the name of folder. null is returned if no name was setted.
	 * 
	 * @return name of folder
	 */
	public String getName() {
		return name;
	}

	/**
	 * Method open should be invoked to open a new file.
	 * 
	 * @param aName
	 *            name of folder.
	 */
	public void open(String aName) {
		super.open(aName);
		setName(aName);
	}

	/**
	 * Method rename should be invoked after setting a new name for the current
	 * file.
	 * 
	 * @param aNewName
	 *            new name of folder.
	 * @exception IOException
	 *                is thrown if the folder cannot be renamed; its name is kept.
	 */
	public void rename(String aNewName) throws IOException {
		File folder = new File(getName());
		if (!folder.renameTo(new File(aNewName))) {
			throw new IOException("Cannot rename " + getName() + " to " + aNewName);
		}
		setName(aNewName);
	}

	/**
	 * putFileName put file into the hashtable, for this file the pathname, last
	 * modified time is used.
	 * 
	 * @param aFileName
	 *            file name to put in the hashtable
	 */
	public void putFileName(String aFileName) {
		File file = new File(aFileName);
		long modified = file.lastModified();
		put(aFileName, modified);
	}

	/**
	 * writeFile method writes current file into the specified path.
	 * 
	 * @param aFileName
	 *            name for writting file.
	 * @param aData
	 *            data.
	 * @throws IOException
	 *             is thrown if an I/O error.
	 */
	public void writeFile(String aFileName, byte[] aData) throws IOException {
		File file = new File(aFileName);
		// makeSubFolder skips a parent that exists, and a plain file name, which has none.
		makeSubFolder(file.getParent());
		FileOutputStream stream = new FileOutputStream(file);
		try {
			stream.write(aData);
		} finally {
			stream.close();
		}
	}

	/**
	 * makeSubFolder method makes subfolder with the specified path (even some
	 * sub sub folders if needed).
	 * 
	 * @param aSubFolderName
	 *            name of subfolder to create.
	 */
	public void makeSubFolder(String aSubFolderName) {
		// a relative path has no parent above its first element
		if (aSubFolderName == null) {
			return;
		}
		// get informations on this directory
		File file = new File(aSubFolderName);

		// we will check if the directory aready exists
		if (!file.exists()) {
			// if not we create his parent if needed
			makeSubFolder(file.getParent());
			// we create th directory
			file.mkdir();
		}
	}
}
