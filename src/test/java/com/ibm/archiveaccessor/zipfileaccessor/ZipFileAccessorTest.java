/*
 * Runs the inherited accessor jobs against ZipFileAccessor by supplying hooks that create,
 * configure and copy accessors; each hook that receives an accessor casts it to ZipFileAccessor.
 */
package com.ibm.archiveaccessor.zipfileaccessor;

import com.ibm.archiveaccessor.filestore.AccessorJobs;
import com.ibm.archiveaccessor.filestore.FileBucketAccessorException;
import com.ibm.archiveaccessor.filestore.PackagedFileBucketAccessor;

/**
 * The accessor jobs run on ZipFileAccessor.
 */
class ZipFileAccessorTest extends AccessorJobs {

	protected PackagedFileBucketAccessor newAccessor() {
		return new ZipFileAccessor();
	}

	protected PackagedFileBucketAccessor newAccessor(String aName) throws FileBucketAccessorException {
		return new ZipFileAccessor(aName);
	}

	/**
	 * The cast throws ClassCastException for any accessor that is not a ZipFileAccessor.
	 */
	protected void setArchiveName(PackagedFileBucketAccessor anAccessor, String aName) {
		((ZipFileAccessor) anAccessor).setArchiveName(aName);
	}

	protected void setUseCompression(PackagedFileBucketAccessor anAccessor, boolean aSwitch) {
		((ZipFileAccessor) anAccessor).setUseCompression(aSwitch);
	}

	protected PackagedFileBucketAccessor copy(PackagedFileBucketAccessor anAccessor) {
		// The result of clone() is cast back to the interface type the jobs use.
		return (PackagedFileBucketAccessor) ((ZipFileAccessor) anAccessor).clone();
	}
}
