/*
 * Checks that Base64.binToAsc gives the same text as java.util.Base64 for 0 to 5 input bytes.
 */
package com.ibm.archiveaccessor.filestore;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Base64: the text of binary data.
 */
class Base64Test {

	@Test
	void givesStandardBase64() {
		byte[] data = { (byte) 0xFB, (byte) 0xFF, 0x00, (byte) 0x80, 0x7F };
		// Lengths 0 to 5 cover empty input and each remainder of a length divided by 3, so each
		// padding case is compared.
		for (int n = 0; n <= data.length; n++) {
			byte[] bin = java.util.Arrays.copyOf(data, n);
			assertEquals(java.util.Base64.getEncoder().encodeToString(bin), new String(Base64.binToAsc(bin)));
		}
	}
}
