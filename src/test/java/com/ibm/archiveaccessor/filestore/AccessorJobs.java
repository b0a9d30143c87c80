package com.ibm.archiveaccessor.filestore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of an archive accessor, run for ZipFileAccessor and JarFileAccessor by their tests.
 */
public abstract class AccessorJobs {

	@TempDir
	protected File dir;

	/** The directory that archives are made from: a.txt and sub/b.txt. */
	protected File src;

	protected abstract PackagedFileBucketAccessor newAccessor();

	protected abstract PackagedFileBucketAccessor newAccessor(String aName) throws FileBucketAccessorException;

	protected abstract void setArchiveName(PackagedFileBucketAccessor anAccessor, String aName);

	protected abstract void setUseCompression(PackagedFileBucketAccessor anAccessor, boolean aSwitch);

	protected abstract PackagedFileBucketAccessor copy(PackagedFileBucketAccessor anAccessor);

	@BeforeEach
	void makeSource() throws IOException {
		src = new File(dir, "src");
		write(new File(src, "a.txt"), "alpha");
		write(new File(src, "sub/b.txt"), "beta");
	}

	/** Writes a file and its parent folders. */
	protected static void write(File aFile, String aText) throws IOException {
		aFile.getParentFile().mkdirs();
		Files.writeString(aFile.toPath(), aText);
	}

	/** The path of an archive in the temporary directory, with the accessor's extension. */
	protected String archive(String aName) {
		String ext = newAccessor().getName();
		return new File(dir, aName).getPath() + ext.substring(ext.lastIndexOf('.'));
	}

	/** The entries of an archive on disk, as java.util.zip reads them. */
	protected static Map<String, String> entries(String aPath) throws IOException {
		Map<String, String> map = new TreeMap<>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(aPath))) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				map.put(e.getName(), new String(in.readAllBytes()));
			}
		}
		return map;
	}

	/** An accessor that has created archive "t" from src. */
	protected PackagedFileBucketAccessor created() throws FileBucketAccessorException {
		PackagedFileBucketAccessor a = newAccessor();
		setArchiveName(a, archive("t"));
		a.setDefaultDirectory(src.getPath());
		a.create();
		return a;
	}

	/** Asserts that the call throws the accessor's exception with the bundle's message for the key. */
	protected static void assertMessage(String aKey, Class aType, Executable aCall) {
		Throwable e = assertThrows(aType, aCall);
		assertEquals(ResourceBundle.getBundle("com.ibm.archiveaccessor.filestore.AccessorResources").getString(aKey), e.getMessage());
	}

	@Test
	void createFromFileStaysTiedToIt() throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive("two")))) {
			out.putNextEntry(new ZipEntry("old.txt"));
			out.write(1);
		}
		PackagedFileBucketAccessor a = newAccessor();
		setArchiveName(a, archive("other"));
		a.setDefaultDirectory(src.getPath());
		a.create(archive("two"));
		assertEquals(archive("two"), a.getName());
		a.add("a.txt");
		a.close();
		Map<String, String> e = entries(archive("two"));
		assertTrue(e.containsKey("old.txt"));
		assertEquals("alpha", e.get("a.txt"));
		assertFalse(new File(archive("other")).exists());
	}
}
