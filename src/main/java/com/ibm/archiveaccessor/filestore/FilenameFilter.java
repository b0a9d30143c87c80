package com.ibm.archiveaccessor.filestore;

import java.io.File;

/**
 * This class is used to implement FilenameFilter.
 *
 */
public final class FilenameFilter implements java.io.FilenameFilter {

	/**
	 * Wildcards
	 */
	private String wildcards;

	/**
	 * FilenameFilter
	 * 
	 */
	public FilenameFilter(String aWildcards) {
		super();
		wildcards = new String(aWildcards);
	}

	/**
	 * Determines whether a file should be included in a file list. Returns
	 * either true or false to indicate whether the file should be included in a
	 * file list. System will call this method repeatedly to find if files in a
	 * directory should be included or not.
	 *
	 * @return boolean true if matches wildcards.
	 * @param aDir
	 *            The directory in which the file was found.
	 * @param aName
	 *            Name of the file.
	 */
	public boolean accept(File aDir, String aName) {
		return Matching.match(aName, wildcards);
	}
}
