package com.ibm.archiveaccessor.jarfileaccessor;

import com.ibm.archiveaccessor.filestore.FileBucketAccessor;
import com.ibm.archiveaccessor.filestore.Folder;
import com.ibm.archiveaccessor.filestore.JarFile;
import com.ibm.archiveaccessor.filestore.Manifest;
import com.ibm.archiveaccessor.filestore.PackagedFileBucketAccessor;
import com.ibm.archiveaccessor.filestore.Reads;

import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipException;

/**
 * This class provides a means of creating and accessing JAR type archives from Java programs.  
 * Arguments are checked and violations are reported as JarFileAccessorException.
 *
 * A JarFileAccessor can add a manifest file to an archive.
 * Manifest files store meta information about a JAR archive.  When the archive is populated 
 * JarFileAccessor can copy a manifest file found among the added files into the JAR.
 *
 * The class inherits filename and default directory management from its parent class.
 *
 * @see FileBucketAccessor
 */
public class JarFileAccessor extends PackagedFileBucketAccessor
{
	private static final String JarExtention = ".jar";

	/**
	 * Hold the settings while no archive is open; the next open or create restores them. Both
	 * default to true.
	 */
	private boolean useCompressCopy = true;
	private boolean createManifestCopy = true;
	private JarFile file;
	/**
	 * Held on the accessor rather than on the JarFile, so it survives close without being copied.
	 */
	protected boolean includeManifest = false;
	
	/**
	 * Constructs a new JarFileAccessor with a private, unnamed JarFile.
	 */
	public JarFileAccessor()
	{
		super();
		file = new JarFile();
		file.setFileName(properArchiveName(getArchiveName()));
		super.setName(properArchiveName(getArchiveName()));
		setClosed(false);
	}

	/**
	 * Opens the existing JAR archive named aFileName.  The ".jar" extension is 
	 * appended if it is missing.
	 * 
	 * @param aFileName string name of archive to open
	 * 
	 * @throws JarFileAccessorException when the name is invalid or the archive cannot be read
	 */
	public JarFileAccessor(String aFileName) throws JarFileAccessorException
	{
		// Nothing is open yet, so nothing is closed first. restoreProperties is not called, so the
		// opened JarFile keeps its own settings.
		_open(properArchiveName(aFileName));
	}

	/**
	 * @param aFileName string name of archive to open
	 * 
	 * @throws JarFileAccessorException when the name is invalid or the archive cannot be read
	 */
	private void _open(String aFileName) throws JarFileAccessorException
	{
		// The inherited check validates the name, message "6". The local check requires the file
		// to exist on disk, message "4".
		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));
		if(!checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("4"));

		try
		{
			file = new JarFile(aFileName);
		}
		catch(ZipException error)
		{
			// ZipException is an IOException. In both cases only the message is carried over.
			throw new JarFileAccessorException(error.getMessage());
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

		setClosed(false);

		// Passing through properArchiveName again leaves the name unchanged because it already
		// contains ".jar".
		setArchiveName(aFileName);

	}

	/**
	 * Changes the filename of the JarFileAccessor.
	 * @param aName String filename to change to 
	 */
	public void setArchiveName(String aName) throws IllegalArgumentException
	{
		String name = properArchiveName(aName);
		// After close there is no JarFile: the next open or create gives it the name.
		if(!checkClosed())
			file.setFileName(name);
		super.setName(name);
	}

	/**
	 * Returns the name of the JarFileAccessor.
	 */
	public String getArchiveName()
	{
		return super.getName();
	}

	/**
	 * Changes the setting for whether the archive compresses files 
	 * when they are inserted.
	 */
	public void setUseCompression(boolean aSwitch)
	{
		// The setting lives in the JarFile, and after close in the copy that the next open or
		// create restores. The event fires only on an actual change.
		boolean old = isUseCompression();

		if(aSwitch != old)
		{
			if(checkClosed())
				useCompressCopy = aSwitch;
			else
				file.setUseCompression(aSwitch);
			propertyChange.firePropertyChange("useCompression", new Boolean(old), new Boolean(aSwitch));
		}

	}

	/**
	 * Returns the setting for whether the archive compresses files 
	 * when they are inserted.
	 */
	public boolean isUseCompression()
	{
		if(checkClosed())
			return useCompressCopy;
		return file.isUseCompression();
	}

	/**
	 * Changes the setting for whether the archive is created with a manifest file.
	 */
	public void setCreateManifest(boolean aSwitch)
	{
		boolean old = isCreateManifest();

		if(aSwitch != old)
		{
			if(checkClosed())
				createManifestCopy = aSwitch;
			else
				file.setCreateManifest(aSwitch);
			propertyChange.firePropertyChange("createManifest", new Boolean(old), new Boolean(aSwitch));
		}

	}

	/**
	 * Returns the setting for whether the archive is created with a manifest file.
	 */
	public boolean isCreateManifest()
	{
		if(checkClosed())
			return createManifestCopy;
		return file.isCreateManifest();
	}

	/**
	 * Set whether, when an archive is populated with files, an already existing manifest 
	 * is copied into the new archive.  
	 * This is false by default.
	 */
	public void setIncludeManifest(boolean aSwitch)
	{
		boolean old = isIncludeManifest();

		if(aSwitch != old)
		{
			includeManifest = aSwitch;
			propertyChange.firePropertyChange("includeManifest", new Boolean(old), new Boolean(aSwitch));
		}

	}

	/**
	 * Returns the setting for whether an archive includes an "included" manifest file.
	 */
	public boolean isIncludeManifest()
	{
		return includeManifest;
	}

	/**
	 * Opens JAR file designated by filename to open.  This method allows 
	 * for reuse of the JarFileAccessor.  Any currently open archive is closed first.
	 * 
	 * @param aFileName name of archive to open
	 * @throws JarFileAccessorException
	 */
	public void open(String aFileName) throws JarFileAccessorException
	{
		// close saves unsaved changes first. It throws when already closed, hence the check.
		if(!checkClosed())
			close();
		_open(properArchiveName(aFileName));

		// A new JarFile has its own settings, so the ones stored at the last close are reapplied.
		// _open must run first because this also sets the file name from the archive name.
		restoreProperties();
	}

	/**
	 * Creates a new JAR archive and populates it from the default directory when one is set.  
	 * This method allows for reuse of the JarFileAccessor object.  Any currently open 
	 * archive is closed first.
	 * 
	 * @throws JarFileAccessorException 
	 */
	public void create() throws JarFileAccessorException
	{
		if(!checkClosed())
			close();

		file = new JarFile();
		// Gives the new JarFile the stored settings and the accessor's current archive name.
		restoreProperties();
		setClosed(false);

		// Population happens only when a default directory is set. Otherwise the archive starts
		// empty.
		String dir = properDirectory(getDefaultDirectory());
		if(dir != null && !dir.equals(""))
			add();
	}

	/**
	 * Creates a JAR archive with the name of aFileName.
	 */
	public void create(String aFileName) throws JarFileAccessorException
	{
		if(!checkClosed())
			close();

		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));
		if(!checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("4"));

		try
		{
			file = new JarFile(aFileName);
			setClosed(false);
			setName(aFileName);

			restoreProperties();
		}
		catch(ZipException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

		// With automatic save the new archive is written at once. Otherwise it is marked unsaved.
		if(isAutomaticSave())
			save();
		else
			setSaved(false);

	}

	/**
	 * closes current archive, saving it first if it has unsaved changes
	 * @throws JarFileAccessorException
	 */
	public void close() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));

		if(!checkSaved())
		{
			// Saving needs a valid archive name. Without one, close throws and the archive stays
			// open.
			if(!super.checkName(getArchiveName()))
				throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));
			save();
		}

		// After this the accessor counts as closed and file is null. Every method that uses file
		// checks checkClosed first.
		setDefaults();
	}

	/**
	 * Populates the archive with the files in the default directory.  
	 * Files already in the archive are replaced.
	 * 
	 * @throws JarFileAccessorException
	 */
	public void add() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));

		Manifest manifest = null;
		String dir = properDirectory(getDefaultDirectory());

		if(dir == null)
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));
		if(dir.equals(""))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));

		if(!super.checkDirectory(dir))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("10"));

		try
		{
			Folder folder = new Folder(dir);
			Enumeration names = folder.resources();
			while(names.hasMoreElements())
			{
				String name = (String)names.nextElement();
				name = name.replace('\\','/');

				// A manifest is only read while the archive holds no entries. It is still added
				// below as an ordinary file as well.
				if(name.indexOf(file.getManifestName()) != -1 && file.size() == 0)
				{
					// Reading requires both createManifest and includeManifest to be on.
					if(isCreateManifest() && isIncludeManifest())
						manifest = new Manifest(Reads.read(new FileInputStream(name)));
				}

				// Strips dir and the one separator after it. For example, dir "/src" and name
				// "/src/a/B.class" give "a/B.class". This relies on every resource name starting
				// with dir.
				String nameInArc = name.substring(dir.length()+1);

				if(file.exists(nameInArc))
					replace(nameInArc);
				else
					file.putFile(name,nameInArc);
			}

			// An empty folder gives no manifest to set, and the jar keeps its own.
			if((file.size() == 0) && manifest != null && isCreateManifest() && isIncludeManifest())
				file.setManifest(manifest);

			if(isAutomaticSave())
				save();
			else
				setSaved(false);
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

	}

	/**
	 * Adds a file, or all files of a directory, to the archive by the name of aName.  
	 * Relative names are resolved against the default directory.
	 * 
	 * @param aName file name to add to the archive
	 * 
	 * @throws JarFileAccessorException when the file cannot be found or read; 
	 * 		files already in the archive are replaced
	 */
	public void add(String aName) throws JarFileAccessorException
	{
		String name = null;
		String dir = properDirectory(getDefaultDirectory());

		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(aName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		// Converted to the platform separator so that File resolves the name on every platform.
		aName = aName.replace('/',File.separatorChar);

		File f = new File(aName);

		if(!f.isAbsolute())
		{
			int dirLength = dir.length();

			// A one-character dir is either the root, which already ends with a separator, or ".".
			// For example, "/" with "a.txt" gives "/a.txt" and "." gives "./a.txt". Any other
			// single character is not prefixed.
			if(dirLength == 1)
			{
				if(dir.equals(PackagedFileBucketAccessor.RootDir))
					name = dir + aName;
				else if(dir.equals(PackagedFileBucketAccessor.CurrentDir))
					name = dir+File.separator+aName;
				else
					name = aName;
			}
			else if(dirLength != 0)
				name = dir+File.separator+aName;
			else
				name = aName;
		}
		else
			name = aName;

		f = new File(name);

		if(f.isDirectory())
		{
			try
			{
				// name holds the folder, resolved above against the default directory when relative.
				Folder folder = new Folder(name);

				Enumeration names = folder.resources();
				while(names.hasMoreElements())
				{
					name = (String)names.nextElement();

					// strip the directory when the file lies below it, a drive letter and a leading
					// separator
					String arcName = name.substring(name.startsWith(dir+File.separator) ? dir.length() : 0);
					char ch = arcName.charAt(1);
					if(ch == ':')
						arcName = arcName.substring(2);
					ch = arcName.charAt(0);
					if(ch == File.separatorChar)
						arcName = arcName.substring(1);
					arcName = arcName.replace('\\','/');

					// putFile replaces an entry already there, reading it again from this file, not
					// from the default directory.
					file.putFile(name,arcName);
				}
			}
			catch(IOException error)
			{
				throw new JarFileAccessorException(error.getMessage());
			}
		}
		else
		{
			// A single file must exist on disk at the resolved name.
			if(!checkName(name))
				throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

			// The archive name comes from aName as given, not from the resolved path. For example,
			// "C:\lib\a.txt" becomes "\lib\a.txt", then "lib\a.txt", then "lib/a.txt". A name of
			// one character has no drive letter.
			String arcName = aName;


			if(arcName.length() > 1 && arcName.charAt(1) == ':')
				arcName = arcName.substring(2);
			char ch = arcName.charAt(0);
			if(ch == File.separatorChar)
				arcName = arcName.substring(1);

			arcName = arcName.replace('\\','/');

			try
			{
				// putFile replaces an entry already there, reading it again from this file, not
				// from the default directory.
				file.putFile(name,arcName);
			}
			catch(IOException error)
			{
				throw new JarFileAccessorException(error.getMessage());
			}
		}

		if(isAutomaticSave())
			save();
		else
			setSaved(false);
	}

	/**
	 * Replaces file aFileName with file of same name located in the default directory.  
	 * Throws an exception if there is not a file with the same name, as this is 
	 * part of a contract.
	 * 
	 * @precondition aFileName is in the archive
	 * @param aFileName String filename to to replace
	 * @throws JarFileAccessorException may fail if there is not a file by that name to replace or 
	 * 		if a file by that name cannot be found in the default directory
	 * 
	 * @see this.add(String)
	 */
	public void replace(String aFileName) throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		String dir = properDirectory(getDefaultDirectory());
		// The replacement is always read from the default directory plus aFileName. It is not read
		// from the path a caller of add used.
		String nameD = dir + File.separatorChar + aFileName;

		if(!checkName(nameD))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

		try
		{
			String name = aFileName.replace('\\','/');

			if(!file.exists(name))
				throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

			// The entry is removed before it is put again. If putFile throws, the old entry is
			// already gone from the archive.
			file.remove(name);
			file.putFile(nameD, name);

			if(isAutomaticSave())
				save();
			else
				setSaved(false);

		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

	}

	/**
	 * Removes file aFileName from the archive.  If isAutomaticSave is true the archive 
	 * is immediately saved under its archive name.
	 * 
	 * @param aFileName String name of file to remove from archive
	 * @throws JarFileAccessorException may fail when there is no file by aFileName in 
	 * the archive to remove 
	 */
	public void remove(String aFileName) throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		String name = aFileName.replace('\\','/');

		if(!file.exists(name))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

		file.remove(name);

		if(isAutomaticSave())
			save();
		else
			setSaved(false);
	}

	/**
	 * Removes all files from the archive.  The archive is saved if automatic saving is on.
	 * @throws JarFileAccessorException 
	 */
	public void clear() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));

		file.clear();

		if(isAutomaticSave())
			save();
		else
			setSaved(false);
	}

	/**
	 * Unpacks all files in an archive to the default directory.   
	 * @throws JarFileAccessorException 
	 * @see this.add()
	 */
	public void extract() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));

		String dir = properDirectory(getDefaultDirectory());

		if(dir == null)
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));
		if(dir.equals(""))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));

		if(!super.checkDirectory(dir))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("10"));

		try
		{
			String name[] = contents();

			Folder folder = new Folder();

			int count = name.length;
			for(int i=0; i<count; i++)
			{
				String element = name[i];
				byte[] data = file.get(element);

				element = element.replace('/',File.separatorChar);
				element = dir+File.separatorChar+element;
				// Entry names come from the archive, so each target is checked before anything is
				// written. An entry resolving outside dir aborts the extraction with an
				// IOException.
				checkInsideDirectory(dir, element);

				// A name ending with the separator is a directory entry and becomes a folder
				// instead of a file.
				if(element.endsWith(File.separator))
					folder.makeSubFolder(element);
				else
					folder.writeFile(element, data);
			}
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

	}

	/**
	 * This method unpacks a file within the JAR file to the default directory.  The file 
	 * stays in the archive.
	 * 
	 * @precondition aFileName is in the archive
	 * @param aFileName String name of file to unpack
	 * @throws JarFileAccessorException may fail if there is not a file with that name within 
	 * the archive.
	 * 
	 * @see this.add(String)
	 */
	public void extract(String aFileName) throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		String dir = properDirectory(getDefaultDirectory());

		if(dir == null)
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));
		if(dir.equals(""))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("9"));

		if(!super.checkDirectory(dir))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("10"));

		try
		{
			Folder folder = new Folder();

			String element = aFileName.replace('\\','/');
			byte[] data = file.get(element);

			if(!file.exists(element))
				throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

			// The disk path is built from aFileName as given, and '/' is turned into the platform
			// separator afterwards.
			element = dir+File.separatorChar+aFileName;
			element = element.replace('/',File.separatorChar);
			checkInsideDirectory(dir, element);

			if(element.endsWith(File.separator))
				folder.makeSubFolder(element);
			else
				folder.writeFile(element, data);
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

	}

	/**
	 * @precondition anOldName is in the archive
	 * @precondition aNewName.length() > 1
	 * 
	 * @param anOldName String old name
	 * @param aNewName String new name
	 * @throws JarFileAccessorException
	 */
	public void rename(String anOldName,String aNewName) throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(anOldName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));
		if(!super.checkName(aNewName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		String name = anOldName.replace('\\','/');

		if(!file.exists(name))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("8"));

		byte[] data = file.get(name);

		file.remove(name);
		// The data is moved in memory only. It reaches disk on save.
		file.put(aNewName.replace('\\','/'), data);

		if(isAutomaticSave())
			save();
		else
			setSaved(false);

	}

	/**
	 * Checks for existence of aFileName within the JAR file.
	 * 
	 * @param aFileName filename to look for
	 * @return true when there is a file of name aFileName in the JAR file.
	 * 
	 * @throws JarFileAccessorException
	 */
	public boolean exists(String aFileName) throws JarFileAccessorException
	{
		boolean ok = false;

		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(aFileName))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));
				
		ok = file.exists(aFileName.replace('\\','/'));

		return ok;
	}

	/**
	 * This method returns the files contained within the current archive.
	 * Throws JarFileAccessorException when JarFileAccessor is closed.
	 * 
	 * @throws JarFileAccessorException
	 * 
	 * @see this.contentsAsEnumeration()
	 */
	public String[] contents() throws JarFileAccessorException
	{
		String[] arr = null;
		
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		
		int count = file.size();
		
		// Sized from size(), so resources must yield exactly that many names.
		arr = new String[count];

		Enumeration e = file.resources();

		int i = 0;
		while(e.hasMoreElements())
		{
			arr[i] = (String)e.nextElement();
			i++;
		}
		
		return arr;
	}
	
	/**
	 * This method returns the files contained within the current archive.
	 * Throws JarFileAccessorException when JarFileAccessor is closed
	 * @throws JarFileAccessorException
	 * 
	 * @see this.contents()
	 */
	public Enumeration contentsAsEnumeration() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		
		return file.resources();

	}
			
	/**
	 * Saves the archive under its archive name.  This method is public since it is possible 
	 * that an archive could be created and the AutomaticSave option could be switched off.  
	 * Then if one added a large number of files one could operate in memory and then 
	 * decide to save to disk.
	 * 
	 * @throws JarFileAccessorException 
	 */
	public void save() throws JarFileAccessorException
	{
		if(checkClosed())
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("7"));
		if(!super.checkName(getArchiveName()))
			throw new JarFileAccessorException(FileBucketAccessor.getExceptionMessage("6"));

		try
		{
			file.save();
			// Marked saved only after the write succeeded.
			setSaved(true);
		}
		catch(ZipException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}
		catch(IOException error)
		{
			throw new JarFileAccessorException(error.getMessage());
		}

	}
	
	/**
	 * Saves the archive under a new file name.
	 * @precondition aFileName.length() > 1
	 */
	public void saveAs(String aFileName) throws JarFileAccessorException
	{
	  // The name changes before saving and stays changed if save throws.
	  setArchiveName(aFileName);
	  save();
	}
	  
	/**
	 * Performs a deep clone of the object.
	 */
	public synchronized Object clone()
	{	
		// The copy starts with its own JarFile, which is then replaced by a clone of this one when
		// this one is open.
		JarFileAccessor object = new JarFileAccessor();

		if(file != null)
			object.file = (JarFile)file.clone();

		// A fresh PropertyChangeSupport means listeners are not shared with the original.
		object.propertyChange = new PropertyChangeSupport(object);

		// Set after the file is assigned, so the cloned JarFile receives the name.
		object.setArchiveName(getArchiveName());
		object.setAutomaticSave(isAutomaticSave());
		object.setDefaultDirectory(getDefaultDirectory());
		object.setClosed(checkClosed());
		object.setSaved(checkSaved());
		object.includeManifest = includeManifest;
		object.useCompressCopy = useCompressCopy;
		object.createManifestCopy = createManifestCopy;

		return object;
	}

	/**
	 * Checks whether the file which is being added exists.  
	 */
	protected boolean checkName(String aName)
	{
		File file = null;
		boolean ok = true;

		try
		{
			// new File(null) throws NullPointerException, which is reported as false.
			file = new File(aName);
		}
		catch(NullPointerException error)
		{
			ok = false;
		}

		if(ok)
		{
			if(!file.exists())
				ok = false;
		}

		return(ok);
	}

	/**
	 * The defaults are set for the deletion of the JAR object.	 
	 */
	protected void setDefaults()
	{
		super.setDefaults();

		// Must run before file is cleared because it reads the settings from file.
		storeProperties();
		file = null;
	}

	/**
	 * Verifies that aPath resolves to a location within the directory aDir.
	 */
	private static void checkInsideDirectory(String aDir, String aPath) throws IOException
	{
		// Both paths are made canonical so that ".." segments and links are resolved before
		// comparing. For example, base "/tmp/out" with entry "../x" resolves to "/tmp/x" and is
		// rejected.
		String base = new File(aDir).getCanonicalPath();
		String target = new File(aPath).getCanonicalPath();
		// The separator is added so that a sibling sharing the prefix is not accepted:
		// "/tmp/outside/a" starts with "/tmp/out" but not with "/tmp/out/". A root base such as
		// "/" already ends with the separator.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if(!target.equals(base) && !target.startsWith(prefix))
			throw new IOException("Entry is outside of the target directory: " + aPath);
	}

	/**
	 * Adjusts the name of the archive with a ".jar" extension if it is not already 
	 * present.  If ".jar" is part of the filename it is not added again.
	 */
	private String properArchiveName(String aFileName)
	{
		String name = aFileName;
		// Tests containment, not the ending. For example, "lib" becomes "lib.jar", while
		// "a.jar.bak" is left as is.
		if(name.indexOf(JarExtention) == -1)
			name = name + JarExtention;
		return name;
	}

	/**
	 * Stores archive properties into temporary variables so that the removed JarFile can be reinitialized.
	 */
	private void storeProperties()
	{
		// These copies outlive the closed JarFile, so the next open or create restores them.
		useCompressCopy = file.isUseCompression();
		createManifestCopy = file.isCreateManifest();
	}

	/**
	 * Restores the archive properties to those stored before it was finalized.
	 */
	private void restoreProperties()
	{
		file.setUseCompression(useCompressCopy);
		file.setCreateManifest(createManifestCopy);
		file.setFileName(getArchiveName());
	} 
	
}
