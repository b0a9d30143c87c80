/*
 * Checks the wildcards of Matching.match and FilenameFilter, and that Matching.main with no
 * arguments prints nothing.
 */
package com.ibm.archiveaccessor.filestore;

import static com.ibm.archiveaccessor.filestore.Matching.match;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * Matching and FilenameFilter: the wildcards.
 */
class MatchingTest {

	@Test
	void mainPrintsNoTarget() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, even if main throws.
		System.setOut(new PrintStream(bytes));
		try {
			Matching.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("", bytes.toString());
	}

	@Test
	void wildcards() {
		// '*' matches any run of characters, including none, and matching is case-sensitive.
		assertTrue(match("a.txt", "*.txt"));
		assertTrue(match("a.b.txt", "a**txt"));
		assertFalse(match("a.txt", "*.jar"));
		assertFalse(match("A.txt", "a*"));
		// '#' matches exactly one character, so "ac" fails "a#c".
		assertTrue(match("abc", "a#c"));
		assertTrue(match("abc", "*#c"));
		assertFalse(match("ac", "a#c"));
		// Brackets match one character from a set or a range.
		assertTrue(match("bx", "[xb]x"));
		assertFalse(match("cx", "[xb]x"));
		assertTrue(match("c1", "[a-c]1"));
		assertFalse(match("d1", "[a-c]1"));
		// An empty name matches "*" but neither '#' nor a bracket, which each need one character.
		assertTrue(match("", "*"));
		assertFalse(match("", "#"));
		assertFalse(match("", "[a-c]"));
		// The directory argument may be null; only the name is matched.
		assertTrue(new FilenameFilter("*.jar").accept(null, "x.jar"));
		assertFalse(new FilenameFilter("*.jar").accept(null, "x.zip"));
	}
}
