package com.ibm.archiveaccessor.filestore;

import java.beans.Beans;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * <strong>Purpose: </strong>This class is used to create jar archives in memory
 */
public class JarBucket extends ZipBucket {

	/**
	 *  Static jar bucket for common.
	 */
	protected static final JarBucket common = new JarBucket();

	/**
	 *  name of manifest
	 */
	protected static final String MANIFEST_NAME = "META-INF/MANIFEST.MF";

	/**
	 * Manifest.
	 */
	protected Manifest manifest;

	/**
	 *  Jar class loader.
	 */
	transient JarClassLoader jcl;

	/**
	 *  Flag to create manifiest.
	 */
	protected boolean createManifest = true;

	/**
	 * Creates new <code>JarBucket</code>.
	 */
	public JarBucket() {
		super();

		if (isCreateManifest()) {
			manifest = new Manifest();
		}
	}

	/**
	 * JarBucket method creates jar bucket and fulfill it with data extracted
	 * from input stream.
	 * 
	 * @ param is raw input stream data.
	 * @ throws java.io.IOException.
	 * @ throws java.util.zip.ZipException.
	 */
	public JarBucket(InputStream is) throws IOException, ZipException {
		super();
		pairs = new Vector();
		table = null;

		if (isCreateManifest()) {
			manifest = new Manifest();
		}

		ZipInputStream zis = new ZipInputStream(is);
		try {
			for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
				String name = ze.getName();
				if (!ze.isDirectory()) {
					byte[] d = Reads.read(zis);
					CRC32 crc = new CRC32();
					crc.update(d);
					if (ze.getCrc() != crc.getValue()) {
						throw new ZipException("Bad CRC");
					}
					put(name, d, ze.getTime());
				}
				zis.closeEntry();
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * jar method jar all bucket content to outputstream.
	 * 
	 * @param os OutputStream.
	 * @throws IOException .
	 * @throws ZipException .
	 */
	public synchronized void jar(OutputStream os) throws IOException, ZipException {
		if (isCreateManifest()) {
			put(MANIFEST_NAME, manifest.getBytes());
		}

		zip(os);
	}

	/**
	 * Creates and returns a copy of this object. A clone of this instance.
	 * 
	 * @return b.
	 */
	public synchronized Object clone() {
		JarBucket b = new JarBucket();
		b.pairs = (Vector) pairs.clone();
		if (isCreateManifest()) {
			b.manifest = (Manifest) manifest.clone();
		}
		b.useCompression = useCompression;
		b.createManifest = createManifest;
		return b;
	}

	/**
	 * This method creates a new class loader for this bucket and restores the lookup table.
	 * 
	 */
	synchronized void restore() {
		jcl = new JarClassLoader(this);
		super.restore();
	}

	/**
	 * getObject method get requested object from the JarBucket.
	 * 
	 * @param name Name of object.
	 * @return object.
	 * @exception IOException .
	 * @exception ClassNotFoundException .
	 */
	public Object getObject(String name) throws IOException, ClassNotFoundException {
		if (table == null) {
			restore();
		}
		return Beans.instantiate(jcl, name);
	}

	/**
	 * get method gets the requested entry from bucket.
	 * 
	 * @param name Name of entry to get.
	 * @return value of entry.
	 */
	public synchronized byte[] get(String name) {
		if (table == null) {
			restore();
		}

		if (isCreateManifest() && name.equals(MANIFEST_NAME)) {
			put(MANIFEST_NAME, manifest.getBytes());
		}

		Integer ndx = (Integer) table.get(name.toUpperCase());
		if (ndx == null) {
			return null;
		}

		Entry entry = (Entry) pairs.elementAt(ndx.intValue());
		if (entry == null) {
			return null;
		}

		return entry.value;
	}

	/**
	 * putObject saves the given java object into the jar archive as a
	 * serialized object so you can restore it with getObject. Key name is
	 * created by converting package name into path name and adding the '.ser'
	 * suffix.
	 * @param name name of entry to save.
	 * @param obj object to save.
	 * @exception IOException .
	 */
	public synchronized void putObject(String name, Object obj) throws IOException {
		name = name.replace('.', '/') + ".ser";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.flush();
		put(name, baos.toByteArray());
	}

	/**
	 * This method puts the given name and value to the zip, with restriction of
	 * supported characters.
	 * 
	 * @param name name to put.
	 * @param value value to put.
	 * @throws IllegalArgumentException
	 */
	public void put(String name, byte[] value) {
		super.put(name, value);

		if (!name.equals(MANIFEST_NAME) && isCreateManifest()) {
			manifest.force(name).addHash(value);
		}
	}

	/**
	 * This method puts the given name and value to the zip, along with the last
	 * modified date of entry to set.
	 * 
	 * @param name name to put.
	 * @param value value to put.
	 * @param tim time of last modification.
	 */
	synchronized void put(String name, byte[] value, long tim) {
		super.put(name, value, tim);
		if (isCreateManifest() && name.equals(MANIFEST_NAME)) {
			Manifest old = manifest;
			manifest = new Manifest(value);
			// Entries put before the manifest keep the sections that the new one lacks.
			for (int i = 0; i < old.names.size(); i++) {
				Object entry = old.names.elementAt(i);
				if (!manifest.sections.containsKey(entry)) {
					manifest.names.addElement(entry);
					manifest.sections.put(entry, old.sections.get(entry));
				}
			}
		}
	}

	/**
	 * This method removes the file identified by this JarBucket object.
	 * 
	 * @param name name of file to delete.
	 */
	public synchronized void remove(String name) {
		if (table == null) {
			restore();
		}

		if (isCreateManifest()) {
			manifest.remove(name);
		}

		Integer ndx = (Integer) table.get(name.toUpperCase());
		if (ndx == null) {
			return;
		}
		pairs.setElementAt(empty, ndx.intValue());
		table.remove(name.toUpperCase());
	}

	/**
	 * Clear method removes all files from JarBucket object.
	 * 
	 */
	public synchronized void clear() {
		manifest.clear();
		super.clear();
	}

	/**
	 * This method sets the given manifest to JarBucket.
	 * 
	 * @param aManifest new manifest.
	 */
	public synchronized void setManifest(Manifest aManifest) {
		if (isCreateManifest()) {
			manifest = aManifest;
		}
	}

	/**
	 * Method getManifest returns current manifest of JarBucket.
	 * 
	 * @return manifest.
	 */
	public synchronized Manifest getManifest() {
		return manifest;
	}

	/**
	 * Method setCreateManifest sets the flag.
	 * 
	 * @param aSwitch flag.
	 */
	public synchronized void setCreateManifest(boolean aSwitch) {
		createManifest = aSwitch;
	}

	/**
	 * This method returns the flag.
	 * 
	 * @return flag for creating manifest.
	 */
	public synchronized boolean isCreateManifest() {
		return createManifest;
	}

	/**
	 * This method returns the name of manifiest.
	 * 
	 * @return manifest name.
	 */
	public String getManifestName() {
		return MANIFEST_NAME;
	}
}
