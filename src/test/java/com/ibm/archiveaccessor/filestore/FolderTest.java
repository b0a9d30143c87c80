/*
 * Checks that Folder lists, reads, writes, removes, clones and renames files below a directory,
 * using real files in a JUnit temporary directory.
 */
package com.ibm.archiveaccessor.filestore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Folder and FolderBucket: the files below a directory.
 */
class FolderTest {

	@Test
	void listsReadsAndWritesFiles(@TempDir File dir) throws Exception {
		File a = new File(dir, "a.txt");
		File b = new File(dir, "s/b.jar");
		Folder writer = new Folder();
		// writeFile creates the missing folder s for s/b.jar.
		writer.writeFile(a.getPath(), "alpha".getBytes());
		writer.writeFile(b.getPath(), "beta".getBytes());
		Folder f = new Folder(dir.getPath());
		// Files in subfolders are listed too, by full path.
		assertEquals(Set.of(a.getPath(), b.getPath()), new TreeSet(Collections.list(f.resources())));
		assertEquals(2, f.size());
		new File(dir, "d.jar").mkdir();
		// With the pattern "*.jar" only files are listed: the folder d.jar is left out.
		assertEquals(Set.of(b.getPath()), new TreeSet(Collections.list(new Folder(dir.getPath(), "*.jar").resources())));
		assertArrayEquals("alpha".getBytes(), f.get(a.getPath()));
		assertEquals(a.lastModified(), f.modified(a.getPath()));
		// The clone keeps a.txt after the original removes it, so the two do not share their file
		// table.
		FolderBucket copy = (FolderBucket) f.clone();
		f.remove(a.getPath());
		assertNull(f.get(a.getPath()));
		assertArrayEquals("alpha".getBytes(), copy.get(a.getPath()));
		File c = new File(dir, "c.txt");
		Files.writeString(c.toPath(), "gamma");
		// putFileName adds a file already on disk to the listing.
		f.putFileName(c.getPath());
		assertEquals(Set.of(b.getPath(), c.getPath()), new TreeSet(Collections.list(f.resources())));

		File deep = new File(dir, "m/n");
		writer.makeSubFolder(deep.getPath());
		assertTrue(deep.isDirectory());
		Folder m = new Folder(deep.getPath());
		File moved = new File(dir, "moved");
		// rename moves the folder on disk and updates the name getName reports.
		m.rename(moved.getPath());
		assertTrue(moved.isDirectory());
		assertFalse(deep.exists());
		assertEquals(moved.getPath(), m.getName());
		// A rename into a missing parent throws IOException and leaves the name unchanged.
		assertThrows(IOException.class, () -> m.rename(new File(dir, "none/x").getPath()));
		assertEquals(moved.getPath(), m.getName());

		// A plain name is written in the working directory.
		File plain = new File("FolderTest.tmp");
		try {
			writer.writeFile(plain.getName(), "plain".getBytes());
			assertTrue(plain.isFile());
		} finally {
			plain.delete();
		}
	}
}
