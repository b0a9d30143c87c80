package com.ibm.archiveaccessor.filestore;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <strong>Purpose: </strong>This class is used to define a section of the Manifest: its headers in order
 */
final class ManifestSection implements Cloneable, Serializable {

	/**
	 * Header of the digest of an entry.
	 */
	static final String DIGEST = "SHA-256-Digest";

	/**
	 * Header names in the order they were read or set.
	 */
	Vector names = new Vector();

	/**
	 * Header values by name.
	 */
	Hashtable values = new Hashtable();

	/**
	 * Returns the value of a header.
	 * 
	 * @param aHeader header name.
	 * @return value, or null if there is no such header.
	 */
	public String get(String aHeader) {
		return (String) values.get(aHeader);
	}

	/**
	 * Sets a header, replacing an earlier value.
	 * 
	 * @param aHeader header name.
	 * @param aValue value.
	 */
	void put(String aHeader, String aValue) {
		if (!values.containsKey(aHeader)) {
			names.addElement(aHeader);
		}
		values.put(aHeader, aValue);
	}

	/**
	 * Sets the SHA-256 digest of the entry's data, in base64.
	 * 
	 * @param aData data of the entry.
	 */
	public void addHash(byte[] aData) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(aData);
			put(DIGEST, new String(Base64.binToAsc(digest), StandardCharsets.US_ASCII));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/**
	 * Creates and returns a copy of this section that shares no table with it.
	 * 
	 * @return copy.
	 */
	public Object clone() {
		ManifestSection s = new ManifestSection();
		s.names = (Vector) names.clone();
		s.values = (Hashtable) values.clone();
		return s;
	}
}
