package com.ibm.archiveaccessor.jarfileaccessor;

import com.ibm.archiveaccessor.filestore.FileBucketAccessorException;

/**
 * Class that exists solely as the a descriptor which identifies an exception 
 * as being thrown by JarFileAccessor and not another class.
 */
public class JarFileAccessorException extends FileBucketAccessorException
{
	/**
	* Creates a throwable object.
	**/
	public JarFileAccessorException() {}

	/**
	* Creates a throwable object with a message.
	**/
	public JarFileAccessorException(String aMessage)
	{
		// The message is passed to FileBucketAccessorException, so callers may catch either type.
		super(aMessage);
	}
}
