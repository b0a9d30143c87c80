/*
 * Loads classes from the bytes stored in a JarBucket, checking its own cache first, then the
 * system loader, then the shared common bucket for entries whose manifest section has an External
 * attribute, and finally defining the class from the bucket's own entry. Resources are likewise
 * looked up in the system loader before the bucket.
 */
package com.ibm.archiveaccessor.filestore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * <strong>Purpose: </strong>This class is used to encapsulate JarBucket
 */
class JarClassLoader extends ClassLoader {
	private Hashtable classes = new Hashtable();

	private JarBucket bucket;

	/**
	 * Creates new <code>JarClassLoader</code>.
	 */
	public JarClassLoader(JarBucket aBucket) {
		super();
		bucket = aBucket;
	}

	/**
	 * Method loadClass loads a class through JarBucket.
	 * 
	 * @param name Class name.
	 * @param resolveIt .
	 * @return Class.
	 * @exception ClassNotFoundException .
	 */
	public synchronized Class loadClass(String name, boolean resolveIt) throws ClassNotFoundException {
		Class result = (Class) classes.get(name);
		if (result != null) {
			if (resolveIt) {
				resolveClass(result);
			}
			return result;
		}

		try {
			result = super.findSystemClass(name);
			return result;
		} catch (ClassNotFoundException cnfe) {
		}

		// Classes marked External are loaded into the common bucket so every bucket's loader
		// shares one Class for them; a failure there falls through to this bucket.
		if (bucket != JarBucket.common) {
			String fileName = name.replace('.', '/') + ".class";

			if (bucket.isCreateManifest() && bucket.manifest.force(fileName).get("External") != null) {
				try {
					if (JarBucket.common.table == null) {
						JarBucket.common.restore();
					}
					result = (Class) JarBucket.common.jcl.classes.get(name);
					if (result == null) {
						byte[] bytes = bucket.get(fileName);
						if (bytes == null) {
							throw new ClassNotFoundException();
						}
						// Copies the bytes into the common bucket with their modified time so its
						// own loader can define the class.
						JarBucket.common.put(fileName, bytes, bucket.modified(fileName));
						result = JarBucket.common.jcl.loadClass(name, false);
					}
					if (resolveIt) {
						resolveClass(result);
					}
					return result;
				} catch (ClassNotFoundException cnfe) {
					;
				}
			}
		}

		String fileName = name.replace('.', '/') + ".class";
		byte classData[] = bucket.get(fileName);

		if (classData == null) {
			throw new ClassNotFoundException();
		}

		result = defineClass(name, classData, 0, classData.length);
		if (result == null) {
			throw new ClassFormatError();
		}

		// Caching makes repeat requests return the same Class instead of defining it twice.
		classes.put(name, result);
		if (resolveIt) {
			resolveClass(result);
		}
		return result;
	}

	/**
	 * Method getResourceAsStream returns the content as InputStream.
	 * 
	 * @param name Name of resources.
	 * @return InputStream.
	 */
	public InputStream getResourceAsStream(String name) {
		InputStream is = ClassLoader.getSystemResourceAsStream(name);
		if (is != null) {
			return is;
		}

		byte[] buffer = bucket.get(name);
		if (buffer == null) {
			return null;
		}
		return new ByteArrayInputStream(buffer);
	}
}
