/*
 * Checks that JarBucket writes a manifest the JDK can parse, keeps per-entry digests in step with
 * its data, and loads serialised objects and classes from its entries. Classes are compiled at
 * test time with the system Java compiler into the temporary directory, so only the bucket's class
 * loader can find them; JarFile is checked saving to disk and surviving Java serialisation with
 * its manifest.
 */
package com.ibm.archiveaccessor.filestore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JarBucket and JarFile: the in-memory jar with its manifest and class loader.
 */
class JarBucketTest {

	@TempDir
	File dir;

	/** The bytes of class q.NAME, compiled here so that no other loader can find it. */
	private byte[] compile(String aName) throws IOException {
		// The class is in package q and its toString returns its own name, so a loaded instance
		// can be identified.
		File source = new File(dir, aName + ".java");
		Files.writeString(source.toPath(), "package q; public class " + aName + " { public String toString() { return \"" + aName + "\"; } }");
		// The compiler returns 0 on success; the class file lands at dir/q/NAME.class.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
		return Files.readAllBytes(new File(dir, "q/" + aName + ".class").toPath());
	}

	/** The manifest entry of a jar, as java.util.jar reads it. */
	private static java.util.jar.Manifest manifest(JarBucket aJar) throws IOException {
		// Parsing with java.util.jar.Manifest checks that the bytes written follow the manifest
		// format.
		return new java.util.jar.Manifest(new ByteArrayInputStream(aJar.get("META-INF/MANIFEST.MF")));
	}

	@Test
	void jarWritesManifestThatTheJdkReads() throws Exception {
		JarBucket b = new JarBucket();
		// The "Name: " header for this entry is well over 72 bytes, so the written manifest has to
		// continue it on further lines, and the JDK must still find its section.
		String longName = "dir/" + "n".repeat(90) + ".txt";
		b.put(longName, "long".getBytes());
		b.put("a.txt", "abc".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.jar(out);
		JarBucket read = new JarBucket(new ByteArrayInputStream(out.toByteArray()));
		java.util.jar.Manifest m = manifest(read);
		assertEquals("1.0", m.getMainAttributes().getValue("Manifest-Version"));
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", m.getAttributes("a.txt").getValue("SHA-256-Digest"));
		assertNotNull(m.getAttributes(longName).getValue("SHA-256-Digest"));
		// Reading the jar back and writing its manifest again must give identical bytes.
		assertArrayEquals(b.getManifest().getBytes(), read.getManifest().getBytes());
		// Changing a.txt in the clone changes only the clone's digest, so the clone shares no
		// manifest section with the original.
		JarBucket c = (JarBucket) b.clone();
		c.put("a.txt", "changed".getBytes());
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", b.getManifest().force("a.txt").get("SHA-256-Digest"));
		assertNotEquals(b.getManifest().force("a.txt").get("SHA-256-Digest"), c.getManifest().force("a.txt").get("SHA-256-Digest"));
		// A replacement manifest is written as is, so its Main-Class header reaches the jar.
		b.setManifest(new Manifest("Manifest-Version: 1.0\r\nMain-Class: p.Main\r\n".getBytes()));
		out.reset();
		b.jar(out);
		m = manifest(new JarBucket(new ByteArrayInputStream(out.toByteArray())));
		assertEquals("p.Main", m.getMainAttributes().getValue("Main-Class"));
	}

	@Test
	void loadsObjectsAndClassesFromTheBucket() throws Exception {
		JarBucket b = new JarBucket();
		Hashtable table = new Hashtable();
		table.put("k", "v");
		// putObject and getObject round-trip an object under a dotted name.
		b.putObject("p.Table", table);
		assertEquals(table, b.getObject("p.Table"));
		b.put("q/Own.class", compile("Own"));
		// A class entry named q/Own.class is found by the name q.Own and loaded by a
		// JarClassLoader.
		Object own = b.getObject("q.Own");
		assertEquals("Own", own.toString());
		assertTrue(own.getClass().getClassLoader() instanceof JarClassLoader);

		byte[] shared = compile("Shared");
		Object[] loaded = new Object[2];
		for (int i = 0; i < 2; i++) {
			JarBucket s = new JarBucket();
			// The manifest marks the class entry with "External: true".
			s.put("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\n\r\nName: q/Shared.class\r\nExternal: true\r\n\r\n".getBytes());
			s.put("q/Shared.class", shared);
			loaded[i] = s.getObject("q.Shared");
		}
		// With that header both buckets give the same Class, loaded by the shared
		// JarBucket.common.jcl, not one class per bucket.
		assertSame(loaded[0].getClass(), loaded[1].getClass());
		assertSame(JarBucket.common.jcl, loaded[0].getClass().getClassLoader());
	}

	@Test
	void jarFileSavesAndSerializesWithItsManifest() throws Exception {
		JarFile f = new JarFile();
		File data = new File(dir, "d.txt");
		Files.writeString(data.toPath(), "abc");
		f.putFile(data.getPath(), "d.txt");
		String path = new File(dir, "j.jar").getPath();
		f.saveAs(path);
		JarFile read = new JarFile(path);
		// The digest survives saving to disk and reading back from the file.
		assertEquals("ungWv48Bz+pBQUDeXa4iI7ADYaOWF3qctBD/YfIAFa0=", read.getManifest().force("d.txt").get("SHA-256-Digest"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(read);
		JarFile copy = (JarFile) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertArrayEquals(read.getManifest().getBytes(), copy.getManifest().getBytes());
		assertArrayEquals("abc".getBytes(), copy.get("d.txt"));
	}
}
