/*
 * Shared JUnit scenarios for an archive accessor, run once for each concrete type. A subclass
 * supplies construction, the type-specific setters and cloning through the abstract hooks, and
 * every test below works only through those hooks and the common PackagedFileBucketAccessor calls.
 * Before each test makeSource writes a.txt and sub/b.txt under a fresh temporary directory, and
 * created() builds archive "t" from it. Results are checked by reading the archive on disk with
 * java.util.zip through entries(), not through the accessor, and errors are checked against the
 * AccessorResources bundle by message key.
 */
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

	/**
	 * JUnit injects a new directory for each test, so archives and sources from one test are never
	 * seen by another.
	 */
	@TempDir
	protected File dir;

	/** The directory that archives are made from: a.txt and sub/b.txt. */
	protected File src;

	/**
	 * An accessor with no archive yet; tests set its name and default directory before create().
	 */
	protected abstract PackagedFileBucketAccessor newAccessor();

	/**
	 * Opens an existing archive; opensAndListsArchive passes the path without its extension, and
	 * errorsCarryBundleMessages expects message key 4 when the archive is missing.
	 */
	protected abstract PackagedFileBucketAccessor newAccessor(String aName) throws FileBucketAccessorException;

	/**
	 * Archive name, compression and cloning are reached through these hooks because each concrete
	 * accessor declares its own setters.
	 */
	protected abstract void setArchiveName(PackagedFileBucketAccessor anAccessor, String aName);

	protected abstract void setUseCompression(PackagedFileBucketAccessor anAccessor, boolean aSwitch);

	/**
	 * Expected to return an independent copy; clonesAndSerializes removes an entry from the copy
	 * and checks the original still has it.
	 */
	protected abstract PackagedFileBucketAccessor copy(PackagedFileBucketAccessor anAccessor);

	@BeforeEach
	void makeSource() throws IOException {
		// The source lives in a subfolder so archives written directly into dir are never picked
		// up by a create() or add() of the whole source.
		src = new File(dir, "src");
		write(new File(src, "a.txt"), "alpha");
		write(new File(src, "sub/b.txt"), "beta");
	}

	/** Writes a file and its parent folders. */
	protected static void write(File aFile, String aText) throws IOException {
		// Creates missing folders, so sub/b.txt can be written into a fresh directory.
		aFile.getParentFile().mkdirs();
		Files.writeString(aFile.toPath(), aText);
	}

	/** The path of an archive in the temporary directory, with the accessor's extension. */
	protected String archive(String aName) {
		// Everything from the last dot of the name a new accessor reports is appended; if that
		// name ends in ".jar", archive("t") is dir/t.jar.
		String ext = newAccessor().getName();
		return new File(dir, aName).getPath() + ext.substring(ext.lastIndexOf('.'));
	}

	/** The entries of an archive on disk, as java.util.zip reads them. */
	protected static Map<String, String> entries(String aPath) throws IOException {
		// A TreeMap keeps entry names sorted, so tests can compare key lists in a fixed order.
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
		// Leaves the accessor open so tests can go on changing the archive it wrote.
		PackagedFileBucketAccessor a = newAccessor();
		setArchiveName(a, archive("t"));
		a.setDefaultDirectory(src.getPath());
		a.create();
		return a;
	}

	/** Asserts that the call throws the accessor's exception with the bundle's message for the key. */
	protected static void assertMessage(String aKey, Class aType, Executable aCall) {
		Throwable e = assertThrows(aType, aCall);
		// The expected text is looked up by key in the bundle rather than written out, so tests
		// hold whatever wording the bundle has.
		assertEquals(ResourceBundle.getBundle("com.ibm.archiveaccessor.filestore.AccessorResources").getString(aKey), e.getMessage());
	}

	@Test
	void createsArchiveFromDirectory() throws Exception {
		created();
		Map<String, String> e = entries(archive("t"));
		assertEquals("alpha", e.get("a.txt"));
		assertEquals("beta", e.get("sub/b.txt"));
	}

	@Test
	void opensAndListsArchive() throws Exception {
		// Closing first means the archive is read back from disk, not from the first accessor's
		// memory.
		created().close();
		PackagedFileBucketAccessor a = newAccessor(new File(dir, "t").getPath());
		List<String> names = Arrays.asList(a.contents());
		assertTrue(names.containsAll(List.of("a.txt", "sub/b.txt")));
		// Both listings must give the same names in the same order.
		assertEquals(names, Collections.list(a.contentsAsEnumeration()));
		// Entry lookup ignores case.
		assertTrue(a.exists("SUB/B.TXT"));
		assertFalse(a.exists("c.txt"));
		PackagedFileBucketAccessor b = newAccessor();
		b.open(archive("t"));
		assertEquals(names, Arrays.asList(b.contents()));
	}

	@Test
	void changesArchive() throws Exception {
		PackagedFileBucketAccessor a = created();
		write(new File(src, "c.txt"), "gamma");
		write(new File(src, "a.txt"), "alpha2");
		write(new File(src, "d/e.txt"), "epsilon");
		write(new File(dir, "x.txt"), "xi");
		// A relative name is resolved in the default directory and stored under that relative
		// name; "d" is a folder, so its file is stored as d/e.txt.
		a.add("c.txt");
		a.add("a.txt");
		a.add("d");
		a.add(new File(dir, "x.txt").getPath());
		Map<String, String> e = entries(archive("t"));
		assertEquals("gamma", e.get("c.txt"));
		assertEquals("alpha2", e.get("a.txt"));
		assertEquals("epsilon", e.get("d/e.txt"));
		assertEquals("xi", e.get(new File(dir, "x.txt").getPath().substring(1)));
		write(new File(dir, "x.txt"), "xi2");
		write(new File(dir, "o/p.txt"), "pi");
		write(new File(src, "q"), "kappa");
		// Adding a file or folder again replaces the stored data: x.txt becomes xi2, and the
		// second add of folder o picks up pi2.
		a.add(new File(dir, "x.txt").getPath());
		a.add(new File(dir, "o").getPath());
		write(new File(dir, "o/p.txt"), "pi2");
		a.add(new File(dir, "o").getPath());
		a.add("q");
		// The path from the working directory to src/sub; with the default directory set to "."
		// below, its entries are stored under this relative path.
		String sub = new File("").getAbsoluteFile().toPath().relativize(new File(src, "sub").toPath()).toString();
		a.setDefaultDirectory(".");
		a.add(sub);
		a.setDefaultDirectory(src.getPath());
		e = entries(archive("t"));
		assertEquals("xi2", e.get(new File(dir, "x.txt").getPath().substring(1)));
		assertEquals("pi2", e.get(new File(dir, "o/p.txt").getPath().substring(1)));
		assertEquals("kappa", e.get("q"));
		assertEquals("beta", e.get(sub + "/b.txt"));
		write(new File(src, "f.txt"), "phi");
		// With no argument the whole default directory is added, which picks up the new f.txt.
		a.add();
		assertEquals("phi", entries(archive("t")).get("f.txt"));
		write(new File(src, "sub/b.txt"), "beta2");
		a.replace("sub/b.txt");
		// rename keeps the data, so r.txt still holds gamma.
		a.rename("c.txt", "r.txt");
		a.remove("a.txt");
		e = entries(archive("t"));
		assertEquals("beta2", e.get("sub/b.txt"));
		assertEquals("gamma", e.get("r.txt"));
		assertFalse(e.containsKey("c.txt"));
		assertFalse(e.containsKey("a.txt"));
		// clear removes every entry from the archive on disk.
		a.clear();
		assertFalse(entries(archive("t")).containsKey("r.txt"));
	}

	@Test
	void extractsIntoDefaultDirectory() throws Exception {
		PackagedFileBucketAccessor a = created();
		File out = new File(dir, "out");
		out.mkdir();
		a.setDefaultDirectory(out.getPath());
		// Extraction recreates the entry folders, such as sub, under the default directory.
		a.extract();
		assertEquals("beta", Files.readString(new File(out, "sub/b.txt").toPath()));
		assertEquals("alpha", Files.readString(new File(out, "a.txt").toPath()));
		File one = new File(dir, "one");
		one.mkdir();
		a.setDefaultDirectory(one.getPath());
		// Extracting one entry writes only that file, still inside its folder.
		a.extract("sub/b.txt");
		assertEquals(List.of("b.txt"), Arrays.asList(new File(one, "sub").list()));
		assertFalse(new File(one, "a.txt").exists());
	}

	@Test
	void refusesEntryOutsideDefaultDirectory() throws Exception {
		// The archive is written with java.util.zip so it can hold an entry name that climbs out
		// of the target folder.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive("evil")))) {
			out.putNextEntry(new ZipEntry("../evil.txt"));
			out.write(1);
		}
		PackagedFileBucketAccessor a = newAccessor(archive("evil"));
		File target = new File(dir, "target");
		target.mkdir();
		a.setDefaultDirectory(target.getPath());
		assertThrows(FileBucketAccessorException.class, () -> a.extract());
		assertThrows(FileBucketAccessorException.class, () -> a.extract("../evil.txt"));
		assertFalse(new File(dir, "evil.txt").exists());
	}

	@Test
	void savesOnRequestWhenAutomaticSaveIsOff() throws Exception {
		PackagedFileBucketAccessor a = created();
		// With automatic save off, changes stay in memory until save, saveAs or close.
		a.setAutomaticSave(false);
		write(new File(src, "c.txt"), "gamma");
		a.add("c.txt");
		assertFalse(entries(archive("t")).containsKey("c.txt"));
		a.save();
		assertTrue(entries(archive("t")).containsKey("c.txt"));
		// saveAs writes to the new name and switches the accessor to it.
		a.saveAs(new File(dir, "u").getPath());
		assertEquals(archive("u"), a.getName());
		assertTrue(entries(archive("u")).containsKey("c.txt"));
		a.remove("c.txt");
		assertTrue(entries(archive("u")).containsKey("c.txt"));
		// close writes the pending removal to u even though automatic save is off.
		a.close();
		assertFalse(entries(archive("u")).containsKey("c.txt"));
	}

	@Test
	void createFromFileStaysTiedToIt() throws Exception {
		// An archive made outside the accessor, so create(name) can be checked against existing
		// content.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive("two")))) {
			out.putNextEntry(new ZipEntry("old.txt"));
			out.write(1);
		}
		PackagedFileBucketAccessor a = newAccessor();
		setArchiveName(a, archive("other"));
		a.setDefaultDirectory(src.getPath());
		// Given an existing archive, create(name) adds to that file and keeps its old entry; the
		// name set earlier is never written.
		a.create(archive("two"));
		assertEquals(archive("two"), a.getName());
		a.add("a.txt");
		a.close();
		Map<String, String> e = entries(archive("two"));
		assertTrue(e.containsKey("old.txt"));
		assertEquals("alpha", e.get("a.txt"));
		assertFalse(new File(archive("other")).exists());
	}

	@Test
	void boundPropertiesAndCompressionCarryOverClose() throws Exception {
		PackagedFileBucketAccessor a = newAccessor();
		List<String> events = new ArrayList<>();
		a.addPropertyChangeListener(e -> events.add(e.getPropertyName() + "=" + e.getNewValue()));
		setUseCompression(a, false);
		setUseCompression(a, false);
		a.setAutomaticSave(false);
		a.setDefaultDirectory(src.getPath());
		a.setDefaultDirectory(src.getPath());
		setArchiveName(a, archive("t"));
		assertEquals(List.of("useCompression=false", "automaticSave=false", "defaultDirectory=" + src.getPath(), "name=" + archive("t")), events);
		a.create();
		a.close();
		// Compression was switched off before close; reopening and saving again must still store
		// sub/b.txt uncompressed.
		a.open(archive("t"));
		a.setAutomaticSave(true);
		a.add("a.txt");
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(archive("t"))) {
			assertEquals(ZipEntry.STORED, z.getEntry("sub/b.txt").getMethod());
		}
		a.close();
		// Switching compression back on makes the next archive deflate its entries.
		setUseCompression(a, true);
		setArchiveName(a, archive("v"));
		a.create();
		try (java.util.zip.ZipFile z = new java.util.zip.ZipFile(archive("v"))) {
			assertEquals(ZipEntry.DEFLATED, z.getEntry("sub/b.txt").getMethod());
		}
	}

	@Test
	void archiveNameGetsExtensionOnce() {
		PackagedFileBucketAccessor a = newAccessor();
		// Setting "x" appends the extension, and setting the result again must not append a second
		// one.
		setArchiveName(a, "x");
		String name = a.getName();
		setArchiveName(a, name);
		assertEquals(name, a.getName());
		assertTrue(name.matches("x\\.(zip|jar)"));
	}

	@Test
	void properDirectory() {
		PackagedFileBucketAccessor a = newAccessor();
		// Backslashes become slashes and one trailing slash is dropped, so "a//" keeps one; "/"
		// and "" are left unchanged.
		assertEquals("a/b", a.properDirectory("a\\b/"));
		assertEquals("a/", a.properDirectory("a//"));
		assertEquals("/", a.properDirectory("/"));
		assertEquals("", a.properDirectory(""));
	}

	@Test
	void clonesAndSerializes() throws Exception {
		PackagedFileBucketAccessor a = created();
		PackagedFileBucketAccessor b = copy(a);
		b.setAutomaticSave(false);
		b.remove("a.txt");
		assertTrue(a.exists("a.txt"));
		assertEquals(a.getName(), b.getName());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(a);
		// Clearing the static properties before reading back means the restored accessor must
		// still list its entries and give the bundle message on its second close.
		FileBucketAccessor.properties = null;
		PackagedFileBucketAccessor c = (PackagedFileBucketAccessor) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(Arrays.asList(a.contents()), Arrays.asList(c.contents()));
		c.close();
		assertMessage("7", FileBucketAccessorException.class, c::close);
	}

	@Test
	void errorsCarryBundleMessages() throws Exception {
		PackagedFileBucketAccessor a = created();
		Class type = assertThrows(FileBucketAccessorException.class, () -> a.remove("nope")).getClass();
		// Each accessor throws its own exception class, named after the accessor class with
		// "Exception" appended.
		assertEquals(a.getClass().getName() + "Exception", type.getName());
		assertMessage("1", IllegalArgumentException.class, () -> a.setName(null));
		assertMessage("2", IllegalArgumentException.class, () -> a.setDefaultDirectory(null));
		assertMessage("4", type, () -> newAccessor(archive("missing")));
		assertMessage("4", type, () -> a.create(archive("missing")));
		a.open(archive("t"));
		assertMessage("4", type, () -> a.open(archive("missing")));
		a.open(archive("t"));
		// Key 6 covers an empty or null entry name, key 8 an entry or file that is not there.
		assertMessage("6", type, () -> a.remove(""));
		assertMessage("6", type, () -> a.exists(null));
		assertMessage("8", type, () -> a.remove("nope"));
		assertMessage("8", type, () -> a.add("nope.txt"));
		assertMessage("8", type, () -> a.extract("nope"));
		assertMessage("8", type, () -> a.replace("nope"));
		// Key 9 is given for an empty default directory, key 10 below for one that names a file.
		a.setDefaultDirectory("");
		assertMessage("9", type, () -> a.add());
		assertMessage("9", type, () -> a.extract());
		a.setDefaultDirectory(new File(src, "a.txt").getPath());
		assertMessage("10", type, () -> a.add());
		assertMessage("10", type, () -> a.extract());
		a.close();
		// After close, key 7 is given for reading, changing and closing again.
		assertMessage("7", type, () -> a.contents());
		assertMessage("7", type, () -> a.add("a.txt"));
		assertMessage("7", type, () -> a.close());
	}
}
