/*
 * Runs the shared accessor jobs on JarFileAccessor and adds checks of its manifest. The hooks
 * create, configure and clone JarFileAccessor; the manifest of the jar on disk is read with
 * java.util.jar, and each entry's SHA-256-Digest is compared with one computed by the JDK. Further
 * tests cover switching the manifest off, adding a manifest file as an entry, and the bound
 * createManifest and includeManifest properties.
 */
package com.ibm.archiveaccessor.jarfileaccessor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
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

	/**
	 * Cast is needed because setArchiveName is declared on JarFileAccessor.
	 */
	protected void setArchiveName(PackagedFileBucketAccessor anAccessor, String aName) {
		((JarFileAccessor) anAccessor).setArchiveName(aName);
	}

	protected void setUseCompression(PackagedFileBucketAccessor anAccessor, boolean aSwitch) {
		((JarFileAccessor) anAccessor).setUseCompression(aSwitch);
	}

	/**
	 * clone returns Object, so the copy is cast back to the common type.
	 */
	protected PackagedFileBucketAccessor copy(PackagedFileBucketAccessor anAccessor) {
		return (PackagedFileBucketAccessor) ((JarFileAccessor) anAccessor).clone();
	}

	/** The manifest of the jar on disk, as java.util.jar reads it. */
	private Manifest manifest() throws Exception {
		// The jar is closed after the manifest is read, so later writes to the same file are not
		// blocked.
		try (JarFile jar = new JarFile(archive("t"))) {
			return jar.getManifest();
		}
	}

	/** The digest that the manifest gives an entry. */
	private static String digest(Manifest aManifest, String anEntry) {
		Attributes section = aManifest.getAttributes(anEntry);
		// null when the manifest has no section for the entry, as after a rename or removal.
		return section == null ? null : section.getValue("SHA-256-Digest");
	}

	private static String sha256(String aText) throws Exception {
		// The reference value: SHA-256 of the text, in standard base64.
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(aText.getBytes()));
	}

	@Test
	void manifestHasDigestOfEachEntry() throws Exception {
		JarFileAccessor a = (JarFileAccessor) created();
		Manifest m = manifest();
		assertEquals("1.0", m.getMainAttributes().getValue("Manifest-Version"));
		assertEquals(sha256("alpha"), digest(m, "a.txt"));
		assertEquals(sha256("beta"), digest(m, "sub/b.txt"));
		write(new File(src, "sub/b.txt"), "beta2");
		// replace updates the entry's digest in the jar on disk.
		a.replace("sub/b.txt");
		assertEquals(sha256("beta2"), digest(manifest(), "sub/b.txt"));
		// After rename the digest moves to the new name; after remove the old names have no
		// section.
		a.rename("sub/b.txt", "r.txt");
		a.remove("a.txt");
		m = manifest();
		assertEquals(sha256("beta2"), digest(m, "r.txt"));
		assertNull(digest(m, "sub/b.txt"));
		assertNull(digest(m, "a.txt"));
		JarFileAccessor b = new JarFileAccessor();
		// With createManifest off the jar holds only the two source files, in sorted order, and no
		// META-INF entry.
		b.setCreateManifest(false);
		b.setArchiveName(archive("n"));
		b.setDefaultDirectory(src.getPath());
		b.create();
		assertEquals(List.of("a.txt", "sub/b.txt"), new ArrayList<>(entries(archive("n")).keySet()));
	}

	@Test
	void addedManifestBecomesTheJarsManifest() throws Exception {
		PackagedFileBucketAccessor a = created();
		write(new File(src, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nMain-Class: p.Main\n");
		// Adding META-INF/MANIFEST.MF makes that file the jar's manifest.
		a.add("META-INF/MANIFEST.MF");
		a.close();
		JarFileAccessor b = new JarFileAccessor(archive("t"));
		write(new File(src, "c.txt"), "gamma");
		// A new accessor on the same jar keeps the added Main-Class and the old digests and adds
		// one for c.txt, stored under its path without the leading slash.
		b.add(new File(src, "c.txt").getPath());
		Manifest m = manifest();
		assertEquals("p.Main", m.getMainAttributes().getValue("Main-Class"));
		assertEquals(sha256("alpha"), digest(m, "a.txt"));
		assertEquals(sha256("gamma"), digest(m, new File(src, "c.txt").getPath().substring(1)));
	}

	@Test
	void manifestSettingsAreBoundAndCarryOverClose() throws Exception {
		JarFileAccessor a = new JarFileAccessor();
		a.setArchiveName(archive("t"));
		a.setDefaultDirectory(src.getPath());
		List<String> events = new ArrayList<>();
		a.addPropertyChangeListener(e -> events.add(e.getPropertyName() + "=" + e.getNewValue()));
		a.setCreateManifest(false);
		a.setIncludeManifest(true);
		a.setIncludeManifest(true);
		// Only changes fire events: the repeated setIncludeManifest is not reported.
		assertEquals(List.of("createManifest=false", "includeManifest=true"), events);
		a.close();
		// createManifest stays off across close and create.
		a.create();
		assertFalse(a.isCreateManifest());
		a.close();
		a.setCreateManifest(true);
		File empty = new File(dir, "empty");
		empty.mkdir();
		a.setDefaultDirectory(empty.getPath());
		a.create();
		// With createManifest on, even an empty folder gives a jar holding just its manifest.
		assertEquals(List.of("META-INF/MANIFEST.MF"), new ArrayList<>(entries(archive("t")).keySet()));
	}
}
