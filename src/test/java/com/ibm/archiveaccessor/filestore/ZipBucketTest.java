/*
 * Checks that ZipBucket and ZipFile keep entries in memory, look them up ignoring case, write and
 * read them as zip data, and reject corrupted data. ZipFile adds loading from and saving to a file
 * on disk.
 */
package com.ibm.archiveaccessor.filestore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ZipBucket and ZipFile: the in-memory zip archive.
 */
class ZipBucketTest {

	@TempDir
	File dir;

	@Test
	void holdsWritesAndReadsEntries() throws Exception {
		ZipFile z = new ZipFile();
		z.put("A.txt", "one".getBytes());
		File f = new File(dir, "f.txt");
		Files.writeString(f.toPath(), "two");
		// A backslash in the entry name is stored as a slash, so the entry is found as d/f.txt.
		z.putFile(f.getPath(), "d\\f.txt");
		assertArrayEquals("one".getBytes(), z.get("a.TXT"));
		assertTrue(z.exists("D/F.TXT"));
		// The entry's time is the file's last-modified time.
		assertEquals(f.lastModified(), z.modified("d/f.txt"));
		// Entries are listed in the order they were added, with the spelling they were put under.
		assertEquals(List.of("A.txt", "d/f.txt"), Collections.list(z.resources()));
		String path = new File(dir, "z.zip").getPath();
		z.saveAs(path);
		assertEquals(path, z.getFileName());
		ZipFile r = new ZipFile(path);
		assertArrayEquals("two".getBytes(), r.get("d/f.txt"));
		ZipBucket c = (ZipBucket) r.clone();
		c.remove("A.txt");
		assertTrue(r.exists("A.txt"));
		// With compression off, save stores entries uncompressed, as the JDK reader confirms.
		r.setUseCompression(false);
		r.save();
		try (java.util.zip.ZipFile jz = new java.util.zip.ZipFile(path)) {
			assertEquals(ZipEntry.STORED, jz.getEntry("A.txt").getMethod());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		c.zip(out);
		// Written from the clone, which lost A.txt, so one entry comes back.
		ZipBucket s = new ZipBucket(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(1, s.size());
		assertArrayEquals("two".getBytes(), s.get("d/f.txt"));
		s.clear();
		assertEquals(0, s.size());
		assertNull(s.get("d/f.txt"));
	}

	@Test
	void removedSlotIsReusedAndNotCounted() throws Exception {
		ZipBucket z = new ZipBucket();
		z.put("x", new byte[1]);
		z.put("y", new byte[2]);
		// Removing "X" removes "x", because names are compared ignoring case; the second removal
		// changes nothing.
		z.remove("X");
		z.remove("X");
		assertEquals(1, z.size());
		assertFalse(z.exists("x"));
		// A missing entry reports time 0.
		assertEquals(0L, z.modified("x"));
		z.put("z", new byte[3]);
		// "z" takes the freed slot of "x", so it is listed before "y".
		assertEquals(List.of("z", "y"), Collections.list(z.resources()));
		z.put("Z", new byte[4]);
		// Putting "Z" replaces "z" in place and keeps the new spelling.
		assertEquals(List.of("Z", "y"), Collections.list(z.resources()));
		z.remove("z");
		z.remove("y");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		z.zip(out);
		// A bucket with no entries writes no bytes at all.
		assertEquals(0, out.size());
	}

	@Test
	void badCrcIsRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipBucket z = new ZipBucket();
		// Stored uncompressed so the entry data appears as plain bytes and can be found and
		// changed.
		z.setUseCompression(false);
		z.put("a.txt", "abcdef".getBytes());
		z.zip(bytes);
		byte[] data = bytes.toByteArray();
		// The first "abcdef" in the output is the entry data; one byte is changed so the stored
		// check value no longer matches.
		data[new String(data, "ISO-8859-1").indexOf("abcdef")] = 'X';
		File f = new File(dir, "bad.zip");
		Files.write(f.toPath(), data);
		// Both reading from a stream and loading from a file must throw ZipException.
		assertThrows(ZipException.class, () -> new ZipBucket(new ByteArrayInputStream(data)));
		assertThrows(ZipException.class, () -> new ZipFile(f.getPath()));
	}
}
