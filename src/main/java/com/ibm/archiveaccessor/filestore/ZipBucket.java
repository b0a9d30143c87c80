package com.ibm.archiveaccessor.filestore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * This implements a ZipFile using a stream and an internal Bucket.
 * Typically, a ZipFile or JarFile is constructed from an InputStream containing the the file bytes for a Zip archive,
 * all the elements are read into memory and updates are made to the local copy.
 */
public class ZipBucket implements Cloneable, Serializable {

	/**
	 * A removed slot holds this marker instead of being deleted, so the indices stored in table
	 * stay valid.
	 */
	public static final String empty = "";

	protected Vector pairs;
	/**
	 * Maps each upper-cased name to its index in pairs. It is null until first use, including
	 * after deserialization, and restore() rebuilds it then.
	 */
	protected transient Hashtable table;
	protected boolean useCompression = true;

	/**
	 * Create a new empty ZipFile in memory
	 */
	public ZipBucket() {
		pairs = new Vector();
		table = null;
	}
	/**
	 * ZipFile constructor
	 * @param s java.io.InputStream
	 * @exception IOException Any sort of I/O error occurred.
	 * @exception ZipException The zip file failed internal checksum tests
	 */
	public ZipBucket(InputStream s)
		throws IOException, ZipException {

		pairs = new Vector();
		table = null;
		ZipInputStream zis = new ZipInputStream(s);
		ZipEntry ze = null;		

		// Whether the archive loads or fails, this also closes the stream that was passed in.
		try {
			ze = zis.getNextEntry();
			while(ze != null) {
				String name = ze.getName();
				// Directory entries are dropped; only file data is kept.
				if(!ze.isDirectory()) {
					byte[] d = Reads.read(zis);
					CRC32 crc = new CRC32();            
					crc.update(d);
					// One bad entry fails the whole constructor.
					if(ze.getCrc() != crc.getValue()) {
						throw new ZipException("Bad CRC");
					}
					// put replaces an existing entry of the same name, so a later duplicate in the
					// archive wins.
					put(name, d, ze.getTime());
				}
				zis.closeEntry();
				ze = zis.getNextEntry();
			}
		}
		finally {
			zis.close();
		}
	}
	/**
	 * Write the current ZipFile to the given output stream.
	 * @param os OutputStream the output stream object
	 * @exception IOException One of the subordinate methods encountered an error
	 * @exception ZipException An internal error in the ZipStream occurred
	 */
	public synchronized void zip(OutputStream os)
		throws IOException, ZipException {

		ZipOutputStream zos = new ZipOutputStream(os);			
		if(!isUseCompression()) {        
			zos.setMethod(ZipOutputStream.STORED); // no compression
		}
        int s = pairs.size();
        // With no live entries, no zip structure is written: the output is zero bytes and the
        // stream is closed.
        if(size() == 0) {           
            os.flush();
            os.close();
        }
        else {
    		for(int i = 0; i < s; ++i) {
    			Object o = pairs.elementAt(i);
    			// Skip removed slots.
    			if(! empty.equals(o)) {
    				Entry entry = (Entry)o;
    				ZipEntry ze = new ZipEntry(entry.key);            
    				ze.setTime(entry.modified);
    				byte[] d = entry.value;
    				CRC32 crc = new CRC32();
    				crc.update(d);
    				ze.setCrc(crc.getValue());
    				// stored entries need size and CRC before the entry is opened
    				if(!isUseCompression()) {
    					ze.setSize(d.length);
    				}
    				zos.putNextEntry(ze);
    				zos.write(d, 0, d.length);
    				zos.closeEntry();
    			}
    		}
    		zos.finish(); 
    		// Closing also closes os.
    		zos.close();
        }
	}
	/**
	 * Make a copy of the ZipBucket.
	 * This is a simple copy with no data re-reading. The table hash is reset but is not copied.
	 * @return Object
	 */
	public synchronized Object clone() {
		ZipBucket b = new ZipBucket();
		// The Vector copy is shallow, so entries and their byte arrays are shared. table stays
		// null and is rebuilt on first lookup.
		b.pairs = (Vector)pairs.clone();
		b.useCompression = useCompression;
		return b;
	}
	/**
	 * Restore internal hash table from array
	 */
	synchronized void restore() {
		this.table = new Hashtable();
		int s = pairs.size();
		for(int i = 0; i < s; ++i) {
			Object o = pairs.elementAt(i);
			if(empty.equals(o)) {
				pairs.setElementAt(empty, i);
			}
			else {
				Integer ndx = new Integer(i);
				Entry pair = (Entry)o;
				// Keys are upper-cased, so every lookup ignores case.
				table.put(pair.key.toUpperCase(), ndx);
			}
		}
	}
	/**
	 * This method returns true if the named resource is in the ZipFile
	 * @return boolean True == exists, False == does not exist
	 * @param name java.lang.String
	 */
	public synchronized boolean exists(String name) {
		if(this.table == null) {
			restore();
		}
		Integer ndx = (Integer)table.get(name.toUpperCase());
		if(ndx == null) {
			return false;
		}
		else {
			return true;
		}
	}
	/**
	 * Clear all the entries from the ZipFile.
	 */
	public synchronized void clear() {
		pairs = new Vector();
		table = null;
	}
	/**
	 * Returns the resource as a byte[].
	 * @param name String the unique element name within the ZipFile
	 * @return byte[] an array of bytes if the element exists, otherwise null
	 */
	public synchronized byte[] get(String name) {
		if(this.table == null) {
			restore();
		}
		Integer ndx = (Integer)table.get(name.toUpperCase());
		if(ndx == null) {
			return null;
		}
		Entry entry = (Entry)pairs.elementAt(ndx.intValue());
		if(entry == null) {
			return null;
		}
		return entry.value;
	}

	/**
	 * @param name String - a unique element name within the ZipFile
	 * @return long - the last modified time of the specified element, or 0 if the element cannot be located
	 */
	public synchronized long modified(String name) {
		if(table == null) {
			restore();
		}
		
		Integer ndx = (Integer)table.get(name.toUpperCase());
		if(ndx == null) {
			return 0L;
		}
		Entry entry = (Entry)pairs.elementAt(ndx.intValue());
		if(entry == null) {
			return 0L;
		}
		return entry.modified;		
	}
	/**
	 * This method adds a name-value pair the the ZipFile
	 * @param name java.lang.String
	 * @param value byte[]
	 */
	public void put(String name, byte[] value) {
		put(name, value, System.currentTimeMillis());
	}
	/**
	 * This method adds a name-value pair the the ZipFile
	 * @param name java.lang.String
	 * @param value byte[]
	 * @param tim long the last modified time of the element
	 */
	synchronized void put(String name, byte[] value, long tim) {
		if(table == null) {
			restore();
		}
		Entry pair = new Entry(name, value, tim);

		int s = pairs.size();
		int elem= 0;
		Object obj = null;
		int found = -1;

		String key = name.toUpperCase();
		// The table, whose keys ignore case, gives the slot of a name already there, so "a"
		// replaces "A". found ends at the last free slot, which is reused only when the name is
		// absent. For example, with [A, empty, B, empty], putting C fills index 3.
		Integer known = (Integer)table.get(key);
		for(;  elem < s; ++elem) {
			obj = pairs.elementAt(elem);
			if(empty.equals(obj)) {
				found = elem;
			}
			else if(known != null && known.intValue() == elem) {
				break;
			}
		}
		// The loop ran to the end, so the name is not present.
		if(elem == s) {
			if(found == -1) {
				pairs.addElement(pair);

			}
			else {
				elem = found;
				pairs.setElementAt(pair, elem);
			}
		}
		else {			
			pairs.setElementAt(pair, elem);
		}
		Integer ndx = new Integer(elem);
		table.put(key, ndx);
	}

	/**
	 * Return an enumeration of all the resource names in the ZipFile.
	 * @return Enumeration
	 */
	public Enumeration resources() {
		return new EnumNames(this);
	}
	/**
	 * Remove the name value pair specified. If the key is not found then this call is ignored.
	 * @param name java.lang.String
	 */
	public synchronized void remove(String name) {

		if(table == null) {
			restore();
		}
		Integer ndx = (Integer)table.get(name.toUpperCase());
		if(ndx == null) {
			return;
		}
		// The slot is emptied rather than removed, so later indices do not shift. size() counts
		// table entries, not slots.
		pairs.setElementAt(empty, ndx.intValue());
		table.remove(name.toUpperCase());
	}

	/**
	 * Return the number of entries in the Zip File
	 * @return int The number of entries in the ZipFile
	 */
	
	public synchronized int size() {
	    if(table == null) {
	        restore();
	    }
		return table.size();
	}

	/**
	 * Compression should be used
	 * @param aSwitch boolean
	 */
	public synchronized void setUseCompression(boolean aSwitch) {
		useCompression = aSwitch;
	}

	/**
	 * Is compression is being used
	 * @return boolean
	 */
	public synchronized boolean isUseCompression() {
		return useCompression;
	}
}
