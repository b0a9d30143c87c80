package com.ibm.archiveaccessor.zipfileaccessor;

import com.ibm.archiveaccessor.filestore.FileBucketAccessorException;

/**
 * ZipFileAccessorException
 * exception class for the ZipFileAccessor.
 * 
 */

public class ZipFileAccessorException extends FileBucketAccessorException{


/**
 * ZipFileAccessorException constructor.
 */
public ZipFileAccessorException() {
	super();
}


/**
 * ZipFileAccessorException constructor.
 * @param aMessage java.lang.String
 */
public ZipFileAccessorException(String aMessage) {
	// Carries either a getExceptionMessage text or the message of a caught IOException or
	// ZipException.
	super(aMessage);

}
}
