package com.ibm.archiveaccessor.filestore;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used access files in a folder as zip and jar archives.
 *
 */

/**
 * This abstract class prepares the basic API for classes, that enable you to access files in a folder as a single unit
 *
 */
public abstract class FileBucketAccessor implements Cloneable, Serializable {

	/* <b>Description:</b> This string defines to empty string */
	protected static final String EmptyString = "";

	/*
	 * <b>Description:</b> This string is used as default name for the bucket
	 * file.
	 */
	protected static final String Untitled = "untitled";

	/*
	 * <b>Description:</b> This string defines the name of PropertyFile
	 */
	private static final String PropertyFile = "com.ibm.archiveaccessor.filestore.AccessorResources";

	/*
	 * <b>Description:</b> This object keeps the name of the bucket file. You
	 * can make a connection between a bucket instance and its storing place -
	 * usually it is a file. If no file has been associated a name is understood
	 * as <b>Untitled</b>
	 */
	protected String name = Untitled;

	/*
	 * <b>Description:</b> This object keeps an old name of the bucket file.
	 * When a name is changed this object keeps a previous value. You can undo a
	 * last change of the name using this value.
	 */
	private String previousName = EmptyString;

	/*
	 * <b>Description:</b> This attribute specifies mode of saving of changes.
	 * If it is <b>true</b> these instances save changes immediately, when a
	 * property is changed. If <b>false</b> the system starts the autosave
	 * mechanism.
	 */
	protected boolean automaticSave = true;

	/*
	 * <b>Description:</b> This object enables a PropertyChangeEvent
	 * registration and firing mechanism.
	 */
	protected PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

	/*
	 * <b>Description:</b> This attribute keeps a reference on a
	 * ResourceBundle.
	 */
	protected static transient ResourceBundle properties = null;

	/*
	 * <b>Description:</b> This attribute specifies state of an instance of
	 * bucket.
	 */
	protected boolean saved = true;

	/*
	 * <b>Description:</b> This attribute specifies state of bucket.
	 */
	protected boolean closed = true;

	/**
	 * Creates new <code>FileBucketAccessor</code>.
	 */
	public FileBucketAccessor() {
		super();
		loadProperties();
	}

	/**
	 * Set the name of the file associated with accessor. Method propogates the
	 * event of name's change to all registered PropertyChange listeners.
	 * "IllegalArgumentException" exception is thrown if "aName" is <B>null</B>.
	 *
	 * @param aName
	 *            name.
	 * @exception IllegalArgumentException
	 *                is thrown if <b>aName</b> is <b>null</b>.
	 */

	public void setName(String aName) throws IllegalArgumentException {

		if (aName == null) {
			throw new IllegalArgumentException(getExceptionMessage("1"));
		}
		if (!aName.equals(name)) {
			String old = name;
			name = aName;
			previousName = old;
			propertyChange.firePropertyChange("name", old, aName);
		}
	}

	/**
	 * Get the name of bucket file.
	 *
	 * @return name of bucket file.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the mode of changes saving. "True" - automatic save is on. "False" -
	 * a manual saving mode is set. Method propogates the event of
	 * automaticSave's change to all registered PropertyChange listeners.
	 *
	 * @param aSwitch
	 *            flag for automatic save.
	 */
	public void setAutomaticSave(boolean aSwitch) {

		if (aSwitch != automaticSave) {
			boolean old = automaticSave;
			automaticSave = aSwitch;
			propertyChange.firePropertyChange("automaticSave", new Boolean(old), new Boolean(aSwitch));
		}
	}

	/**
	 * Return the flag of automatic saving.
	 *
	 * @return auto save flag.
	 */
	public boolean isAutomaticSave() {

		return automaticSave;
	}

	/**
	 * Register a PropertyChangeListener.
	 * IllegalArgumentException exception is thrown if PropertyChangeListener is
	 * <B>null</B>.
	 *
	 * @param aListener
	 *            PropertyChangeListener.
	 * @exception IllegalArgumentException
	 *                is thrown if <b>aListener</b> is <b>null</b>.
	 */
	public void addPropertyChangeListener(PropertyChangeListener aListener) throws IllegalArgumentException {

		if (aListener == null) {
			throw new IllegalArgumentException();
		}
		propertyChange.addPropertyChangeListener(aListener);
	}

	/**
	 * Remove the PropertyChangeListener.
	 * IllegalArgumentException exception is thrown if PropertyChangeListener is
	 * <B>null</B>.
	 *
	 * @param aListener
	 *            PropertyChangeListener.
	 * @exception IllegalArgumentException
	 *                is thrown if <b>aListener</b> is <b>null</b>.
	 */
	public void removePropertyChangeListener(PropertyChangeListener aListener) throws IllegalArgumentException {

		if (aListener == null) {
			throw new IllegalArgumentException();
		}
		propertyChange.removePropertyChangeListener(aListener);
	}

	/**
	 * Open method open the file as bucket and review it's content.
	 *
	 * @param aName
	 *            name
	 * @throws FileBucketAccessorException
	 *             is thrown if another bucket is opened or there is an error
	 *             during the review.
	 */

	public abstract void open(String aName) throws FileBucketAccessorException;

	/**
	 * Create method create new empty bucket without associated storing place.
	 *
	 * @throws FileBucketAccessorException
	 *             is thrown if another bucket is opened.
	 */
	public abstract void create() throws FileBucketAccessorException;

	/**
	 * Method create new empty bucket and associate it with defined file.
	 *
	 * @param aName
	 *            name
	 * @throws FileBucketAccessorException
	 *             is thrown if another bucket is opened or there is an error on
	 *             a file association.
	 */
	public abstract void create(String aName) throws FileBucketAccessorException;

	/**
	 * Close method close the opened bucket. If automatic save mechanism is on,
	 * all changes are saved before the close operation.
	 *
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */

	public abstract void close() throws FileBucketAccessorException;

	/**
	 * Add method add file into opened bucket.
	 *
	 * @param aName
	 *            name
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract void add(String aName) throws FileBucketAccessorException;

	/**
	 * Replace method remove old version of file if it exists and replacing it
	 * with new.
	 *
	 * @param aName
	 *            name
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract void replace(String aName) throws FileBucketAccessorException;

	/**
	 * Remove method remove file from opened bucket.
	 *
	 * @param aName
	 *            name
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract void remove(String aName) throws FileBucketAccessorException;

	/**
	 * Clear method clear content of the bucket.
	 *
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract void clear() throws FileBucketAccessorException;

	/**
	 * Rename method change file name in the bucket.
	 *
	 * @param aOldName
	 *            old name.
	 * @param aNewName
	 *            new name.
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract void rename(String aOldName, String aNewName) throws FileBucketAccessorException;

	/**
	 * Exists method do the check for existance of defined file in the bucket.
	 *
	 * @param aName
	 *            name.
	 * @return true if such file exits.
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract boolean exists(String aName) throws FileBucketAccessorException;

	/**
	 * Lists contents of bucket.
	 *
	 * @return names of files in the bucket.
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public abstract String[] contents() throws FileBucketAccessorException;

	/**
	 * Contents method outputs list of files in the bucket as enumeration.
	 *
	 * @return enumeration of list.
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */

	public abstract Enumeration contentsAsEnumeration() throws FileBucketAccessorException;

	/**
	 * Flush to disk all changes in an opened bucket file. Save method save to
	 * disk all changes in an opened bucket file. This method is useful for
	 * flushing changes to the disk and releasing part of memory. When a bucket
	 * file is manually saved at disk but should remain opened, after release of
	 * allocated memory the content of file must be reloaded again.
	 *
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */

	public abstract void save() throws FileBucketAccessorException;

	/**
	 * Move in memory bucket file to new place in file system. SaveAs method
	 * save allocated in memory changes in the new place directly to the disk.
	 * This method is useful for prompting the user for a new name of the bucket
	 * file. A bucket file at the old place doesn't change at all. Name of the
	 * resource changes only after saving of changes new place.
	 *
	 * @param aName
	 *            place to save the file.
	 * @throws FileBucketAccessorException
	 *             is thrown if no bucket is opened.
	 */
	public void saveAs(String aName) throws FileBucketAccessorException {

		setName(aName);
		save();
	}

	/**
	 * This method local read object to support deserialization.
	 *
	 * @param aStream
	 *            object strem.
	 * @throws java.io.IOException
	 *             is thrown if exception occurs.
	 */
	private void readObject(ObjectInputStream aStream) throws IOException {
		try {
			aStream.defaultReadObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e.getMessage());
		}
		loadProperties();
	}

	/**
	 * This method loads properties for exceptions.
	 *
	 */
	private void loadProperties() {
		try {
			properties = ResourceBundle.getBundle(PropertyFile, Locale.getDefault());
		} catch (MissingResourceException e) {
			System.err.println("Resource bundle " + PropertyFile + " is not found");
			throw e;
		}
	}

	/**
	 * This method gets exception messages.
	 *
	 * @param anId
	 *            id of message.
	 * @return exception message
	 */
	public static String getExceptionMessage(String anId) {

		String msg = EmptyString;

		if (properties != null) {
			try {
				msg = properties.getString(anId);
			} catch (MissingResourceException e) {
				msg = EmptyString;
			}
		}

		return msg;
	}

	/**
	 * This method checks name for <b>null</b> value or empty string.
	 *
	 * @param aName
	 *            name to be checked.
	 * @return true if name is ok.
	 */
	protected boolean checkName(String aName) {

		boolean ok = true;

		if (aName == null) { // The name of the folder can't be null
			ok = false;
		} else if (aName.length() == 0) { // The name of the folder can't be an empty
								   // string
			ok = false;
		}
		return ok;
	}

	/**
	 * This method checks modification of name before saving.
	 *
	 * @return true if name was changed.
	 */
	protected boolean nameWasChanged() {
		boolean ok = true;
		if (name.equals(previousName)) {
			ok = false;
		}
		return ok;
	}

	/**
	 * This method checks state of bucket file - closed or not.
	 *
	 * @return true if bucket file is closed.
	 */
	protected boolean checkClosed() {
		return closed;
	}

	/**
	 * This method sets state of bucket file - closed or not.
	 *
	 * @param aSwitch
	 *            to set.
	 */
	protected void setClosed(boolean aSwitch) {
		closed = aSwitch;
	}

	/**
	 * This method checks state of bucket file - saved or not.
	 *
	 * @return true if bucket file is saved.
	 */
	protected boolean checkSaved() {
		return saved;
	}

	/**
	 * This method sets state of bucket file - saved or not.
	 *
	 * @param aSwitch
	 *            to set.
	 */
	protected void setSaved(boolean aSwitch) {
		saved = aSwitch;
	}

	/**
	 * This method set initial state of FileBucketAccessor
	 *
	 */
	protected void setDefaults() {

		setSaved(true);
		setClosed(true);
	}
}
