package com.ibm.archiveaccessor.filestore;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <strong>Purpose: </strong>This class is used to keep the manifest of a jar: a main section and one
 * section for each named entry, read from and written as META-INF/MANIFEST.MF text
 */
public class Manifest implements Cloneable, Serializable {

	/**
	 * Header that starts the section of an entry.
	 */
	protected static final String NAME = "Name";

	/**
	 * Longest line, in bytes, before it is continued on the next line.
	 */
	protected static final int LINE_LENGTH = 72;

	/**
	 * Main section.
	 */
	protected ManifestSection main = new ManifestSection();

	/**
	 * Entry names in the order their sections were made.
	 */
	protected Vector names = new Vector();

	/**
	 * Sections by entry name.
	 */
	protected Hashtable sections = new Hashtable();

	/**
	 * Creates new <code>Manifest</code> whose main section is "Manifest-Version: 1.0".
	 */
	public Manifest() {
		super();
		main.put("Manifest-Version", "1.0");
	}

	/**
	 * Creates new <code>Manifest</code> from the text of a manifest file. Lines end with CRLF or
	 * LF, a line that starts with one space continues the line before it, and each "Name" header
	 * starts the section of that entry.
	 * 
	 * @param aBytes manifest text.
	 */
	public Manifest(byte[] aBytes) {
		super();
		// ISO-8859-1 keeps each byte as one char, so lines are joined before UTF-8 is decoded.
		String[] lines = new String(aBytes, StandardCharsets.ISO_8859_1).split("\r\n|\r|\n");
		Vector headers = new Vector();
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith(" ") && !headers.isEmpty()) {
				headers.setElementAt(headers.lastElement() + lines[i].substring(1), headers.size() - 1);
			} else {
				headers.addElement(lines[i]);
			}
		}
		ManifestSection section = main;
		for (int i = 0; i < headers.size(); i++) {
			byte[] line = ((String) headers.elementAt(i)).getBytes(StandardCharsets.ISO_8859_1);
			String header = new String(line, StandardCharsets.UTF_8);
			int colon = header.indexOf(": ");
			if (colon == -1) {
				continue;
			}
			String key = header.substring(0, colon);
			String value = header.substring(colon + 2);
			if (key.equals(NAME)) {
				section = force(value);
			} else {
				section.put(key, value);
			}
		}
	}

	/**
	 * Returns the section of an entry, created empty when there is none.
	 * 
	 * @param aName entry name.
	 * @return section.
	 */
	synchronized ManifestSection force(String aName) {
		ManifestSection section = (ManifestSection) sections.get(aName);
		if (section == null) {
			section = new ManifestSection();
			sections.put(aName, section);
			names.addElement(aName);
		}
		return section;
	}

	/**
	 * Removes the section of an entry.
	 * 
	 * @param aName entry name.
	 */
	public synchronized void remove(String aName) {
		if (sections.remove(aName) != null) {
			names.removeElement(aName);
		}
	}

	/**
	 * Removes every entry section and keeps the main one.
	 */
	public synchronized void clear() {
		names = new Vector();
		sections = new Hashtable();
	}

	/**
	 * Returns the manifest as the text of a manifest file: the main section, a blank line, then
	 * each entry section ended by a blank line.
	 * 
	 * @return manifest text.
	 */
	public synchronized byte[] getBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, main);
		out.write('\r');
		out.write('\n');
		for (Enumeration e = names.elements(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			writeLine(out, NAME, name);
			write(out, (ManifestSection) sections.get(name));
			out.write('\r');
			out.write('\n');
		}
		return out.toByteArray();
	}

	/**
	 * Writes the headers of a section.
	 * 
	 * @param aStream output.
	 * @param aSection section.
	 */
	private void write(ByteArrayOutputStream aStream, ManifestSection aSection) {
		for (Enumeration e = aSection.names.elements(); e.hasMoreElements();) {
			String header = (String) e.nextElement();
			writeLine(aStream, header, aSection.get(header));
		}
	}

	/**
	 * Writes one header, continuing a line longer than 72 bytes on the next line after one space.
	 * 
	 * @param aStream output.
	 * @param aHeader header name.
	 * @param aValue value.
	 */
	private void writeLine(ByteArrayOutputStream aStream, String aHeader, String aValue) {
		byte[] line = (aHeader + ": " + aValue).getBytes(StandardCharsets.UTF_8);
		int start = 0;
		int length = Math.min(LINE_LENGTH, line.length);
		while (true) {
			aStream.write(line, start, length);
			aStream.write('\r');
			aStream.write('\n');
			start += length;
			if (start >= line.length) {
				return;
			}
			length = Math.min(LINE_LENGTH - 1, line.length - start);
			aStream.write(' ');
		}
	}

	/**
	 * Creates and returns a copy of this manifest that shares no section with it.
	 * 
	 * @return copy.
	 */
	public synchronized Object clone() {
		Manifest m = new Manifest();
		m.main = (ManifestSection) main.clone();
		for (Enumeration e = names.elements(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			m.names.addElement(name);
			m.sections.put(name, ((ManifestSection) sections.get(name)).clone());
		}
		return m;
	}
}
