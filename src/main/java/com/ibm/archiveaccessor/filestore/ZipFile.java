package com.ibm.archiveaccessor.filestore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipException;

/**
 * This implements a ZipBucket using local files.
 * All the methods of ZipBucket work.
 */
public class ZipFile extends ZipBucket {

	protected String fileName = "";

	/**
	 * Create an empty ZipFile with no file name
	 */
	public ZipFile() {
		super();
	}

	/**
	 * Create a new ZipFile and populate all the values from the named file.
	 * @param pfileName java.lang.String
	 */
	public ZipFile(String pfileName) throws IOException, ZipException {
		// The name is recorded only after the whole archive has loaded and passed its CRC checks.
		super(new FileInputStream(pfileName));
		fileName = pfileName;
	}
	/**
	 * This is a convenience method to change the file name by hand.
	 * @param aFileName String
	 */
	public void setFileName(String aFileName) {
		fileName = aFileName;
	}

	/**
	 * This method returns the file name of the ZipFile
	 * @return java.lang.String
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Save the ZipFile to the passed file name
	 * @param pfileName java.lang.String
	 * @exception ZipException (see zip())
	 * @exception IOException (see zip())
	 */
	public void saveAs(String pfileName)
		throws IOException, ZipException {
		// The new name is kept even if writing then fails.
		fileName = pfileName;
		zip(new FileOutputStream(pfileName));
	}

	/**
	 * Save the ZipFile to the current file name
	 * @exception ZipException (see zip())
	 * @exception IOException (see zip())
	 */
	public void save() throws IOException, ZipException {
		// With no name set, the name is "", and FileOutputStream cannot open an empty path.
		saveAs(fileName);
	}

	/**
	 * Put a file into the ZipFile requesting the element name match exactly the passed file name.
	 * @param pfileName java.lang.String
	 * @exception IOException An I/O error occurred
	 */
	public void putFile(String pfileName)
		throws IOException {
		putFile(pfileName, pfileName);
	}

	/**
	 * Put a file into the ZIPFile requesting the element name to be different than the passed file name.
	 * @param pfileName java.lang.String
	 * @param as java.lang.String
	 * @exception IOException An I/O error occurred
	 */
	public void putFile(String pfileName, String as)
		throws IOException {
		File file = new File(pfileName);
		long modified = file.lastModified();
		InputStream is = new FileInputStream(file);
		try {
			// Entry names always use '/', e.g. "dir\a.txt" becomes "dir/a.txt".
			String name = as.replace('\\', '/');
			// The whole file is held in memory.
			byte[] value = Reads.read(is);
			put(name, value, modified);
		}
		finally {
			is.close();
		}
	}

	/**
	 * Make a copy of the ZIPFile. This copy is a simple view. The values are not copied.
	 * @return Object
	 */
	public synchronized Object clone() {
		ZipFile f = new ZipFile();
		// The Vector copy is shallow, so both objects share byte arrays. The lookup table is
		// rebuilt on first use.
		f.pairs = (Vector)pairs.clone();
		f.useCompression = useCompression;
		f.fileName = fileName;
		return f;
	}
}
