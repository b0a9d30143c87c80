package com.ibm.archiveaccessor.jarfileaccessor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

import com.ibm.archiveaccessor.filestore.AccessorJobs;
import com.ibm.archiveaccessor.filestore.FileBucketAccessorException;
import com.ibm.archiveaccessor.filestore.PackagedFileBucketAccessor;

/**
 * The accessor jobs run on JarFileAccessor, and its manifest.
 */
class JarFileAccessorTest extends AccessorJobs {

	protected PackagedFileBucketAccessor newAccessor() {
		return new JarFileAccessor();
	}

	protected PackagedFileBucketAccessor newAccessor(String aName) throws FileBucketAccessorException {
		return new JarFileAccessor(aName);
	}

	protected void setArchiveName(PackagedFileBucketAccessor anAccessor, String aName) {
		((JarFileAccessor) anAccessor).setArchiveName(aName);
	}

	protected void setUseCompression(PackagedFileBucketAccessor anAccessor, boolean aSwitch) {
		((JarFileAccessor) anAccessor).setUseCompression(aSwitch);
	}

	protected PackagedFileBucketAccessor copy(PackagedFileBucketAccessor anAccessor) {
		return (PackagedFileBucketAccessor) ((JarFileAccessor) anAccessor).clone();
	}
}
