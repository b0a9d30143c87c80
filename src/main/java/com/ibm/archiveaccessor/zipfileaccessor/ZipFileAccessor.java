package com.ibm.archiveaccessor.zipfileaccessor;

import com.ibm.archiveaccessor.filestore.FileBucketAccessor;
import com.ibm.archiveaccessor.filestore.Folder;
import com.ibm.archiveaccessor.filestore.PackagedFileBucketAccessor;
import com.ibm.archiveaccessor.filestore.ZipFile;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipException;

/**
 * ZipFileAccessor
 * allows the interraction with zip archive files.
 *
 */

public class ZipFileAccessor extends PackagedFileBucketAccessor {
	/**
	 * The open archive. setDefaults sets it to null on close, so open or create must assign a new
	 * one before it is used again.
	 */
	private ZipFile file;
	private static final String ZipExtention = ".zip";
	/**
	 * Keeps the compression flag across close, because the ZipFile that holds it is dropped by
	 * setDefaults, and holds it while no archive is open. restoreProperties copies it into the
	 * next file. Starts as true.
	 */
	private boolean useCompressCopy = true;


/**
 * ZipFileAccessor constructor.
 */
public ZipFileAccessor () {
	super();

	file = new ZipFile();
	// properArchiveName appends ".zip" only when the name has no ".zip" in it, so the file and the
	// accessor get the same name.
	file.setFileName( properArchiveName( getArchiveName() ) );
	super.setName( properArchiveName( getArchiveName() ) );
	// A new accessor counts as open and holds an empty archive in memory.
	setClosed( false );
}


/**
 * ZipFileAccessor constructor.
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public ZipFileAccessor ( String aFileName ) throws ZipFileAccessorException {
	super();

	// The extension is added before the existence check, so "data" opens "data.zip".
	_open( properArchiveName( aFileName ) );
}


/**
 * Open a new archive file.
 * This method is specifying a filename override.
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
private void _open ( String aFileName ) throws ZipFileAccessorException {
	// The base class check runs first and decides the message when a name fails both. checkName
	// then needs the file to exist on disk.
	if( !super.checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}
	if( !checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "4" ) );
	}
	
	try {
		file = new ZipFile( aFileName );
	}
	catch( ZipException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
	setClosed( false );
	// This also renames the ZipFile object, which keeps it in step with the accessor name.
	setArchiveName( aFileName );

}


/**
 * Set the current archive file name.
 * 
 * @param aName java.lang.String
 */
public void setArchiveName ( String aName ) throws IllegalArgumentException {
	String name;

	// After close there is no file: the next open or create gives it the name.
	name = properArchiveName( aName );
	
	if( !checkClosed() ) {
		file.setFileName( name );
	}
	super.setName( name );
}


/**
 * returns the current archive name
 * @return java.lang.String
 */
public String getArchiveName() {
	return super.getName();
}


/**
 * Set the file compression flag
 *
 * @param aSwitch boolean
 */
public void setUseCompression( boolean aSwitch ) {
	boolean old = isUseCompression();
	
	// The change event fires only when the value really changes. The flag itself lives on the
	// ZipFile, and after close in the copy that the next open or create restores.
	if( aSwitch != old ) {
		if( checkClosed() ) {
			useCompressCopy = aSwitch;
		}
		else {
			file.setUseCompression( aSwitch );
		}
		propertyChange.firePropertyChange( "useCompression", new Boolean( old ), new Boolean( aSwitch ) );
	}
}


/**
 * Query the file compression flag
 *
 * @return boolean
 */
public boolean isUseCompression() {
	if( checkClosed() ) {
		return useCompressCopy;
	}
	return file.isUseCompression();
}


/**
 * Open a new archive file.
 * This method performs the close processing for the current open archive file.
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void open( String aFileName ) throws ZipFileAccessorException {
	// close() throws when the accessor is already closed, so it is only called while open. It also
	// saves pending changes of the previous archive.
	if( !checkClosed() ) {
		close();
	}

	_open( properArchiveName( aFileName ) );

	// Brings the compression flag from the closed archive back into the new file. The file name is
	// set again.
	restoreProperties();
}


/**
 * Create an archive file with the default name as the current name.
 * This method performs the close processing for the current open archive file.
 * 
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void create() throws ZipFileAccessorException {
	String dir;

	if( !checkClosed() ) {
		close();
	}

	// Starts an empty archive under the current archive name. It is filled at once only when a
	// default directory is set.
	file = new ZipFile();
	restoreProperties();
	setClosed( false );

	dir = properDirectory( getDefaultDirectory() );
	if( dir != null && !dir.equals( "" ) ) {
		add();
	}
}


/**
 * Create an archive file.
 * This method performs the close processing for the current open archive file.
 * 
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void create( String aFileName ) throws ZipFileAccessorException {

	// The previous archive is closed before the name is checked, so a rejected name still leaves
	// the accessor closed.
	if( !checkClosed() ) {
		close();
	}

	if( !super.checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}
	// checkName needs an existing file, so only a name already on disk is accepted here.
	if( !checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "4" ) );
	}
	
	try {
		file = new ZipFile( aFileName );
		setClosed( false );
		setName( aFileName );
		restoreProperties();
	}
	catch( ZipException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}

	// Every change either saves at once or marks the archive unsaved, so that close() writes it.
	if( isAutomaticSave() ) {
		save();
	}
	else {
		setSaved( false );
	}

}


/**
 * Close an archive file.
 * This method makes sure the file is saved before closing.
 * After the close is completed, default property values are set.
 * 
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void close() throws ZipFileAccessorException {

	// Closing an accessor that is already closed throws instead of doing nothing.
	if( !checkClosed() ) {
		if( !checkSaved() ) {
			if( !super.checkName( getArchiveName() ) ) {
				throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
			}
			save();
		}
		// setDefaults records the compression flag and then drops the file object.
		setDefaults();
	}
	else {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

}


/**
 * Add the contents of the current directory to the archive.
 *
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void add() throws ZipFileAccessorException {
	String dir = properDirectory( getDefaultDirectory() );

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
	if( dir == null ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( dir.equals( "" ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( !super.checkDirectory( dir ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "10" ) );
	}

	try {
		Folder folder = new Folder( dir );
		Enumeration names = folder.resources();
		String name;
		String nameInArc;

		while( names.hasMoreElements() ) {
			name = (String)names.nextElement();
			// This removes the directory and one separator. Example: dir "/work" (5 chars) and
			// "/work/a/b.txt" give "a/b.txt".
			nameInArc = name.substring( dir.length() + 1 );

			// An entry that already exists is replaced instead of being added twice.
			if( file.exists( nameInArc ) ) {
				replace( nameInArc );
			}
			else {
				file.putFile( name, nameInArc );
			}
		}

		if( isAutomaticSave() ) {
			save();
		}
		else {
			setSaved( false );
		}

	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
}


/**
 * Add the contents of a file or directory to the archive.
 *
 * @param aName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void add( String aName ) throws ZipFileAccessorException {
	String dir;
	String name;
	String arcName;
	char c;
	File f;

	dir = properDirectory( getDefaultDirectory() );

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

	if( !super.checkName( aName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}

	// The name uses the platform separator from here on, so File sees a single form.
	aName = aName.replace( '/', File.separatorChar );

	f = new File( aName );
	if( !f.isAbsolute() ) {
		int l = dir.length();

		// RootDir is prefixed with no extra separator and "." gets one. Any other one-character
		// directory leaves the name as it is.
		if (l == 1) {
			if( dir.equals( PackagedFileBucketAccessor.RootDir ) ) {
				name = dir + aName;
			}
			else if( dir.equals( PackagedFileBucketAccessor.CurrentDir ) ) {
				name = dir + File.separator + aName;
			}
			else {
				name = aName;
			}
		}
		else if( l != 0 ) {
			name = dir + File.separator + aName;
		}
		else {
			name = aName;
		}
	}
	else {
		name = aName;
	}

	f = new File( name );
	if( f.isDirectory() ) {

		try {
			// name holds the folder, resolved above against the default directory when relative.
			Folder folder = new Folder( name );
			Enumeration names = folder.resources();

			while( names.hasMoreElements() ) {
				name = (String)names.nextElement();
				// This removes the directory prefix when the file lies below it, then a drive "X:"
				// and one leading separator. Example: dir "C:\w" and "C:\w\d\f.txt" give "\d\f.txt",
				// then "d/f.txt".
				arcName = name.substring( name.startsWith( dir + File.separator ) ? dir.length() : 0 );
				c = arcName.charAt( 1 );
				if( c == ':' ) {
					arcName = arcName.substring( 2 );
				}
				c = arcName.charAt( 0 );
				if( c == File.separatorChar ) {
					arcName = arcName.substring( 1 );
				}
				arcName = arcName.replace( '\\', '/' );

				// putFile replaces an entry already there, reading it again from this file, not from
				// the default directory.
				file.putFile( name, arcName );
			}
		}
		catch( IOException e ) {
			throw new ZipFileAccessorException( e.getMessage() );
		}
	}
	else {
		if( !checkName( name ) ) {
			throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
		}

		// arcName has the drive letter (if applicable) stripped off
		// and a backslash changed to forward slash
		arcName = aName;
		// Example: "C:\docs\a.txt" becomes "docs/a.txt". Entry names use '/' inside the archive.
		// A name of one character has no drive letter.
		if( arcName.length() > 1 && arcName.charAt( 1 ) == ':' ) {
			arcName = arcName.substring( 2 );
		}
		c = arcName.charAt( 0 );
		if( c == File.separatorChar ) {
			arcName = arcName.substring( 1 );
		}
		arcName = arcName.replace( '\\', '/' );

		try {
			// putFile replaces an entry already there, reading it again from this file, not from
			// the default directory.
			file.putFile( name, arcName );
		}
		catch( IOException e ) {
			throw new ZipFileAccessorException( e.getMessage() );
		}
	}

	if( isAutomaticSave() ) {
		save();
	}
	else {
		setSaved( false );
	}

}


/**
 * Replace an archive file entry with the file from the
 * default directory
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void replace( String aFileName ) throws ZipFileAccessorException {

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
	if( !super.checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}

	String dir = properDirectory( getDefaultDirectory() );
	// The new content is always read from the default directory joined with the entry name.
	String nameD = dir + File.separatorChar + aFileName;

	if( !checkName( nameD ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
	}

	try {
		// Entries are stored with '/' separators, so names with backslashes are converted before
		// lookup.
		String name = aFileName.replace( '\\', '/' );

		if( !file.exists( name ) ) {
			throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
		}
		file.remove( name );
		file.putFile( nameD, name );

		if( isAutomaticSave() ) {
			save();
		}
		else {
			setSaved( false );
		}

	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
}


/**
 * Remove an entry from the archive
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void remove( String aFileName ) throws ZipFileAccessorException {

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
	if( !super.checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}

	String name = aFileName.replace( '\\', '/' );

	if( !file.exists( name ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
	}
	file.remove( name );

	if( isAutomaticSave() ) {
		save();
	}
	else {
		setSaved( false );
	}

}


/**
 * Clear all entries from the archive
 * 
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void clear() throws ZipFileAccessorException {

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

	file.clear();

	if( isAutomaticSave() ) {
		save();
	}
	else {
		setSaved( false );
	}

}


/**
 * extract the contents of the archive to files in the
 * current default directory.
 *
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void extract() throws ZipFileAccessorException {
	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

	String dir = properDirectory( getDefaultDirectory() );
	String name;

	if( dir == null ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( dir.equals( "" ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( !super.checkDirectory( dir ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "10" ) );
	}

	try {
		String[] names = contents();
		byte[] data;
		Folder folder = new Folder();
		int j = names.length;

		for( int i = 0; i < j; ++i ) {
			name = names[i];
			data = file.get( name );

			// The '/' separators of the entry are turned into local paths under the target
			// directory.
			name = name.replace( '/', File.separatorChar );
			name = dir + File.separatorChar + name;

			// Entries such as "../x" that resolve outside dir stop the whole extraction. Files
			// written before that stay on disk.
			if( !isInsideDirectory( dir, name ) ) {
				throw new IOException( "Entry is outside the target directory: " + names[i] );
			}

			// A name that ends with a separator is a directory entry. It is created and its data
			// is not used.
			if( name.endsWith( File.separator ) ) {
				folder.makeSubFolder( name );
			}
			else {
				folder.writeFile( name, data );
			}
		}
	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}
}


/**
 * extract a file or directory from the archive to a files in the
 * current default directory.
 *
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void extract ( String aFileName ) throws ZipFileAccessorException {

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
	if( !super.checkName( aFileName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}

	String dir = properDirectory( getDefaultDirectory() );
	String name;

	if( dir == null ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( dir.equals( "" ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "9" ) );
	}
	if( !super.checkDirectory( dir ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "10" ) );
	}

	try {
		Folder folder = new Folder();
		// Lookup uses '/' separators, while the output path below is built from the name as given.
		name = aFileName.replace( '\\', '/' );
		byte[] data = file.get( name );

		if( !file.exists( name ) ) {
			throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
		}
		name = dir + File.separator + aFileName;
		name = name.replace( '/', File.separatorChar );

		// The same containment rule as in extract(): the resolved path must stay under dir.
		if( !isInsideDirectory( dir, name ) ) {
			throw new IOException( "Entry is outside the target directory: " + aFileName );
		}

		if( name.endsWith( File.separator ) ) {
			folder.makeSubFolder( name );
		}
		else {
			folder.writeFile( name, data );
		}
	}
	catch( IOException e ) {
		throw new ZipFileAccessorException( e.getMessage() );
	}

}


/**
 * Rename an archive file entry.
 * 
 * @param anOldName java.lang.String
 * @param aNewName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void rename( String anOldName, String aNewName ) throws ZipFileAccessorException {

	if( checkClosed() ) {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
	if( !super.checkName( anOldName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}
	if( !super.checkName( aNewName ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
	}

	String name = anOldName.replace( '\\', '/' );

	if( !file.exists( name ) ) {
		throw new ZipFileAccessorException( getExceptionMessage( "8" ) );
	}
	// Rename is done as a copy under the new name and a removal of the old one.
	byte[] data = file.get( name );
	file.remove( name );
	file.put( aNewName.replace( '\\', '/' ), data );

	if( isAutomaticSave() ) {
		save();
	}
	else {
		setSaved( false );
	}

}


/**
 * Check for the existence of an archive file entry.
 * 
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public boolean exists ( String aFileName ) throws ZipFileAccessorException {
	boolean ok = false;

	if( !checkClosed() ) {
		if( !super.checkName( aFileName ) ) {
			throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
		}

		ok = file.exists( aFileName.replace( '\\', '/' ) );
	}
	else {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

	return ok;
}


/**
 * returns the contents of the current archive file
 * as a string array
 * 
 * @return String []
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public String[] contents() throws ZipFileAccessorException {
	int count, i;
	Enumeration e;
	String[] arr = null;

	if( !checkClosed() ) {
		// The array is sized from size() and filled in resources() order. An empty archive gives
		// an empty array.
		count = file.size();
		arr = new String[ count ];
		e = file.resources();
		i = 0;
		while( e.hasMoreElements() ) {
			arr[i] = (String)e.nextElement();
			i++;
		}
	}
	else {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

	return arr;
}


/**
 * returns the contents of the current archive file
 * as an enumeration of entries (strings)
 * 
 * @return Enumeration
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public Enumeration contentsAsEnumeration() throws ZipFileAccessorException {
	if( !checkClosed() ) {
		return file.resources();
	}
	else {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}
}


/**
 * save the current archive file.
 * 
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void save() throws ZipFileAccessorException {

	if( !checkClosed() ) {
		if( !super.checkName( getArchiveName() ) ) {
			throw new ZipFileAccessorException( getExceptionMessage( "6" ) );
		}

		try {
			// The saved flag is set only after a successful write. A failure leaves the archive
			// unsaved.
			file.save();
			setSaved( true );
		}
		catch( ZipException e ) {
			throw new ZipFileAccessorException( e.getMessage() );
		}
		catch( IOException e ) {
			throw new ZipFileAccessorException( e.getMessage() );
		}
	}
	else {
		throw new ZipFileAccessorException( getExceptionMessage( "7" ) );
	}

}


/**
 * Save the archive to a different filename.
 *
 * @param aFileName java.lang.String
 * @exception com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessorException
 */
public void saveAs( String aFileName ) throws ZipFileAccessorException {
	// The new name gets ".zip" and is kept even if the save fails.
	setArchiveName( aFileName );
	save();
}


/**
 * return a ZipFileAccessor object that is a copy of the current object.
 */
public synchronized Object clone () {
	// The no-arg constructor makes an empty ZipFile. It is kept when this accessor has no file.
	ZipFileAccessor object = new ZipFileAccessor();
	
	if( file != null ) {
		object.file = (ZipFile)file.clone();
	}
	// The copy gets its own listener support, so listeners of the original are not shared.
	object.propertyChange = new PropertyChangeSupport( object );
	object.setArchiveName( getArchiveName() );
	object.setAutomaticSave( isAutomaticSave() );
	object.setDefaultDirectory( getDefaultDirectory() );
	object.setClosed( checkClosed() );
	object.setSaved( checkSaved() );
	object.useCompressCopy = useCompressCopy;
	
	return object;
}


/**
 * return true if aName names an existing file
 * return false if aName is null or the file does not exist
 * @param aName java.lang.String
 */
protected boolean checkName ( String aName ) {
	File file = null;
	boolean ok = true;


	try {
		// new File(null) throws NullPointerException, which counts as a missing name. Directories
		// count as existing too.
		file = new File( aName );
	}
	catch( NullPointerException e ) {
		ok = false;
	}

	if( ok ) {
		if( !file.exists() ) {
			ok = false;
		}
	}

	return ok;	
}


/**
 * change current settings to default values
 */
protected void setDefaults() {
	super.setDefaults();
	// Must run before file is set to null, because it reads the compression flag from file.
	storeProperties();
	
	file = null; // causes the disposal of the current file object
}


/**
 * insert the proper archive file name extension to the <code>aFileName</code>
 * @param aFileName java.lang.String
 */
private String properArchiveName(String aFileName){
	String name = aFileName;

	// indexOf is used, not endsWith, so "a.zip.bak" stays unchanged and "a" becomes "a.zip". A
	// null name throws.
	if( name.indexOf( ZipExtention ) == -1 ) {
		name = name + ZipExtention;
	}

	return name;
}


/**
 * return true if aName resolves to aDir or to a location below aDir
 * @param aDir java.lang.String
 * @param aName java.lang.String
 */
private boolean isInsideDirectory( String aDir, String aName ) throws IOException {
	// Canonical paths resolve ".." and links before the comparison. Failures surface as
	// IOException.
	String base = new File( aDir ).getCanonicalPath();
	String target = new File( aName ).getCanonicalPath();

	if( target.equals( base ) ) {
		return true;
	}
	// The trailing separator keeps "/data2" from counting as inside "/data".
	if( !base.endsWith( File.separator ) ) {
		base = base + File.separator;
	}
	return target.startsWith( base );
}


/**
 * save the file attributes prior to setDefaults()
 */
private void storeProperties() {
	useCompressCopy = file.isUseCompression();
}


/**
 * restore the saved file attributes after they disapear from setDefaults()
 */
private void restoreProperties() {
	// Needs a non-null file, so callers assign a new ZipFile first.
	file.setUseCompression( useCompressCopy );
	file.setFileName( getArchiveName() );
}
}
