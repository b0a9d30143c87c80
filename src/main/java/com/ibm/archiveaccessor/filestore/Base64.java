/*
 * Encodes a byte array into base64 text held as ASCII bytes, using a 64-symbol table that a
 * synchronized init builds once on first use and all later calls share.
 */
package com.ibm.archiveaccessor.filestore;

/**
 *  Converts a binary data to base64 representation
 *
 */
public class Base64 {
	private static byte alphabet[] = null;

	/**
	 * * Prepare alphabet
	 * 
	 */
	private static synchronized void init() {
		if (alphabet != null) {
			return;
		}
		alphabet = new byte[64];
		int i = 0;
		for (i = 0; i < 26; i++) {
			alphabet[i] = (byte) ('A' + i);
		}
		for (i = 26; i < 52; i++) {
			alphabet[i] = (byte) ('a' + (i - 26));
		}
		for (i = 52; i < 62; i++) {
			alphabet[i] = (byte) ('0' + (i - 52));
		}
		alphabet[62] = '+';
		alphabet[63] = '/';
	}

	public static byte[] binToAsc(byte bin[]) {
		init();
		int binLen = bin.length;
		// Rounds up to whole groups: 2 input bytes give (2+2)/3*4 = 4 output bytes, the last one
		// '='.
		int ascLen = ((binLen + 2) / 3) * 4; /* Every 3 input bytes become 4 output characters */
		byte asc[] = new byte[ascLen];
		int ascNdx = 0;
		for (int binNdx = 0; binNdx < binLen; binNdx += 3) {
			// The 0x3F and 0x0F masks strip the sign bits that shifting a negative byte brings in.
			asc[ascNdx++] = alphabet[(bin[binNdx] >> 2) & 0x3F];
			int tmp = (bin[binNdx] & 0x03) << 4;
			if (binNdx + 1 < binLen) {
				tmp |= (bin[binNdx + 1] >> 4) & 0x0F;
			}
			asc[ascNdx++] = alphabet[tmp];
			if (binNdx + 1 < binLen) {
				tmp = (bin[binNdx + 1] & 0x0F) << 2;
				if (binNdx + 2 < binLen) {
					tmp |= (bin[binNdx + 2] >> 6) & 0x03;
				}
				asc[ascNdx++] = alphabet[tmp];
			} else {
				asc[ascNdx++] = '=';
			}
			if (binNdx + 2 < binLen) {
				asc[ascNdx++] = alphabet[(bin[binNdx + 2] & 0x3F)];
			} else {
				asc[ascNdx++] = '=';
			}
		}
		return asc;
	}
}
