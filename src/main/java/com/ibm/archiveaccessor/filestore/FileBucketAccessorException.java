package com.ibm.archiveaccessor.filestore;

/**
 * This exception will be thrown by any operation if Accessor is in invalid
 * state ( like open operation on another open accessor or close operation on
 * closed accessor) or any problem connected with bucket file occurs ( change of
 * the name of not associated with any file accessor, operation on file in no
 * one opened accessor ). You should refer to property file for case related
 * information.
 *
 */
public class FileBucketAccessorException extends Exception {

	/**
	 * Creates new <code>FileBucketAccessorException</code>.
	 */
	public FileBucketAccessorException() {
		super();
	}

	/**
	 * Creates new <code>FileBucketAccessorException</code>.
	 * @param aMessage message.
	 */
	public FileBucketAccessorException(String aMessage) {
		super(aMessage);
	}
}
