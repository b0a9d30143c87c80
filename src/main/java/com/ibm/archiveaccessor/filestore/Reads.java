package com.ibm.archiveaccessor.filestore;

import java.io.IOException;
import java.io.InputStream;

/**
 * <strong>Purpose: </strong>This class is used to read the whole content of a stream
 */
public final class Reads {

	/**
	 * Reads every byte up to the end of the stream. The stream is left open, so a
	 * ZipInputStream can go on to its next entry.
	 * 
	 * @param aStream stream to read.
	 * @return the bytes read.
	 * @exception IOException is thrown if an I/O error occurs.
	 */
	public static byte[] read(InputStream aStream) throws IOException {
		return aStream.readAllBytes();
	}
}
