package com.ibm.archiveaccessor.filestore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipException;

/**
 * This implements a JarBucket using local files.
 * All the methods of ZipFile work, plus the ability to maintain a manifest for the jar. 
 */
public class JarFile extends JarBucket {

	protected String fileName = "";

	/**
	 * Create an empty JarFile with no file name
	 */
	public JarFile() {
		super();
	}

	/**
	 * Create a new JarFile from an existing file
	 * @param pfileName java.lang.String
	 */
	public JarFile(String pfileName) throws IOException, ZipException {
		// The stream is opened before the archive is read, and the name is recorded only after the
		// whole archive has loaded and passed its CRC checks.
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
	 * This method returns the file name of the JarFile
	 * @return java.lang.String
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Save the JarFile to the passed name
	 * @param pfileName java.lang.String
	 * @exception ZipException The zip file is invalid. See the message for details why.
	 * @exception IOException An I/O error occurred
	 */
	public void saveAs(String pfileName)
		throws IOException, ZipException {
		// The new name is kept even if writing then fails, so a later save() targets it.
		fileName = pfileName;
		jar(new FileOutputStream(pfileName));
	}

	/**
	 * Save the JarFile to its internal file name
	 * @exception ZipException (See saveAs)
	 * @exception IOException (See saveAs)
	 */
	public void save() throws IOException, ZipException {
		// With no name set, the name is "", and FileOutputStream cannot open an empty path.
		saveAs(fileName);
	}

	/**
	 * Put a file into the JarFile requesting the element name match exactly the passed file name.
	 * @param pfileName java.lang.String
	 * @exception IOException An I/O error occurred
	 */
	public void putFile(String pfileName)
		throws IOException {
		putFile(pfileName, pfileName);
	}

	/**
	 * Put a file into the JarFile requesting the element name to be different than the passed file name.
	 * @param pfileName java.lang.String The name of the file on the file system
	 * @param as java.lang.String The name of the file in the jar
	 * @exception IOException An I/O error occurred
	 */
	public void putFile(String pfileName, String as)
		throws IOException {
		File file = new File(pfileName);
		long modified = file.lastModified();
		InputStream is = new FileInputStream(file);
		try {
			// Entry names always use '/' whatever separator the caller passed, e.g. "dir\a.txt"
			// becomes "dir/a.txt".
			String name = as.replace('\\', '/');

			byte[] value = Reads.read(is);

			put(name, value, modified);

			// The manifest entry is never hashed into itself.
			if(isCreateManifest() && !name.equals(MANIFEST_NAME)) {
				manifest.force(name).addHash(value);
			}
		}
		finally {
			is.close();
		}
	}

	/**
	 * Make a copy of the JarFile. This copy is a simple view. The values are not copied.
	 * @return Object
	 */
	public synchronized Object clone() {

		// The entry Vector is a shallow copy, so both jars share the same byte arrays. The lookup
		// table is not copied and is rebuilt on first use.
		JarFile f = new JarFile();
		f.pairs = (Vector)pairs.clone();
		if(isCreateManifest()) {
			f.manifest = (Manifest)manifest.clone();
		}
		f.useCompression = useCompression;
		f.createManifest = createManifest;
		f.fileName = fileName;
		return f;
	}
}
