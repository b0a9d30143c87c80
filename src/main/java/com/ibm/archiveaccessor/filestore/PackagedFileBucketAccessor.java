package com.ibm.archiveaccessor.filestore;

import java.io.File;

/**
 * PackagedFileBucketAccessor is a class that provides the functionality of accessing traditional packages
 * for which there is a directory representation.<p>
 * <i>Properties</i><p>
<Table BORDER COLS=5 >
<th></th>
<th>Name</th>
<th>Property</th>
<th>Data Type</th>
<th>Description</th>

<TR><TD>1</TD><TD>default directory</TD><TD>defaultDirectory</TD><TD>String</TD><TD>Set the name of the default directory.<p></TR>

</table> </p>
 @see FileBucketAccessor
 */
 
abstract public class PackagedFileBucketAccessor extends FileBucketAccessor {

	/** 
	 * This constant contains the path name element separator for the system.
	 */ 
	protected static final String RootDir = File.separator;

	/** 
	 * This constant contains the identifier for the current directory.
	 */ 
	protected static final String CurrentDir = ".";

	/**
	 * The JVM working directory at construction time.
	 */
	protected String  defaultDirectory = System.getProperty("user.dir"); 

/**
 * Add files to the FileBucket.
 */
public abstract void add() throws FileBucketAccessorException;

/**
 * Extract the entire FileBucket into the default directory
 */
public abstract void extract() throws FileBucketAccessorException;

/**
 * Extract only the named file from the FileBucket.
 * @param aName The element and or directory pattern to extract is specified.
 * This class supports the following wildcard references:
 *	<pre>
 * <table cols=2>
 *<td> Symbol </td> <td> Matches </td>
 *<tr> <td> # </td><td> A single character </td> </tr>
 *<tr> <td> * </td><td> Zero or more characters </td> </tr>
 *<tr> <td> [ ] </td><td> A set of characters. Use a DASH to specify a range </td> </tr>
 *</table>
 *</pre>
 The case of the characters is strictly enforced.

 */
public abstract void extract(String aName) throws FileBucketAccessorException;

/**
 * Change the default directory where all files or archives are read or written.
 * @param aDirectory String The name of the default directory.
 * @throws IllegalArgumentException The directory name is null.
 */
public void setDefaultDirectory(String aDirectory) throws IllegalArgumentException {
	// A null name is rejected before the equals call below, which would throw on it.
	if(aDirectory == null) {
		throw new IllegalArgumentException(getExceptionMessage("2"));
	}
	// Listeners hear only real changes, and they receive both the old and the new value.
	if(!aDirectory.equals(defaultDirectory)) {
		String old = defaultDirectory;
		defaultDirectory = aDirectory;		
		propertyChange.firePropertyChange("defaultDirectory", old, aDirectory);
	}
}

/**
 * Get the value for the Bound property "defaultDirectory"
 * @see #setDefaultDirectory
 @return String
 */
public String getDefaultDirectory() {
	return defaultDirectory;
}

/**
 * Check to see the passed directory name is really a directory. Do not allow a null directory name. 
 * @param aDirectory String The name of the directory
 * @return boolean True == OK, false == Bad
 */
protected boolean checkDirectory(String aDirectory) {

	File dir = null;
	boolean ok = true;

	try {
		// new File(null) throws NullPointerException, so a null name yields false.
		dir = new File(aDirectory);
	}
	catch(NullPointerException e) {
		ok = false;
	}

	if(ok) {
		// isDirectory is false both for a missing path and for a plain file.
		if(!dir.isDirectory()) {
			ok = false;
		}
	}
	return ok;
}
/**
 * This method ensures the directory name is correctly formated for the operating system.
 * Both "\" and "/" are replaced by the system path separator, and a trailing
 * separator is removed unless the name is a single character.
 * @return String
 * @param aDir java.lang.String
 */
protected String properDirectory(String aDir) {

	String name = aDir;
	// null and "" are returned unchanged.
	if(name == null || name.equals("")) {
		return name;
	}
	int len = name.length();
	name = name.replace('\\', File.separatorChar);
	name = name.replace('/', File.separatorChar);

	// A one-character name such as "/" keeps its separator so that a root is not emptied. Only one
	// trailing separator is removed. For example, "a\b\" becomes "a/b" on a '/' system, and "a//"
	// becomes "a/".
	if(len != 1) {

		char c = name.charAt(len - 1);
		if(c == File.separatorChar) {
			name = name.substring(0, len - 1);
		}
	}
	return name;
}
/**
 * Set up the default values for the class. 
 */
protected void setDefaults() {
	super.setDefaults();
}
}
