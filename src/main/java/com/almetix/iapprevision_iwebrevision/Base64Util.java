/*
 * Turns bytes into Base64 text and back over a caller's 64-digit table, with each group of 3 bytes
 * becoming 4 digits. MessageServer uses it with ISO8859-1, and the tests also use it with GBK.
 */
package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Base64 over a given table: its first 64 characters are the digits, a 65th one, where given,
 * pads the end.
 */
public class Base64Util {

	public static String encode(byte[] data, String charset, String table) {
		byte[] digits = table.getBytes(Charset.forName(charset));
		ByteArrayOutputStream out = new ByteArrayOutputStream((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int n = (data[i] & 0xff) << 16;
			int count = Math.min(3, data.length - i);
			if (count > 1) {
				n |= (data[i + 1] & 0xff) << 8;
			}
			if (count > 2) {
				n |= data[i + 2] & 0xff;
			}
			for (int k = 0; k < 4; k++) {
				// A group of count real bytes needs count+1 digits. One byte 0x4d gives n =
				// 0x4d0000, so the digit indices are 19 and 16. Two pads follow, or nothing when
				// the table has only 64 characters.
				if (k <= count) {
					out.write(digits[(n >> (18 - 6 * k)) & 0x3f]);
				} else if (digits.length > 64) {
					out.write(digits[64]);
				}
			}
		}
		return new String(out.toByteArray(), Charset.forName(charset));
	}

	/**
	 * Characters outside the table's 64 digits (padding, line breaks) are skipped.
	 */
	public static byte[] decode(String text, String charset, String table) {
		byte[] tableBytes = table.getBytes(Charset.forName(charset));
		int[] digits = new int[256];
		Arrays.fill(digits, -1);
		for (int i = 0; i < 64; i++) {
			digits[tableBytes[i] & 0xff] = i;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() * 3 / 4);
		int n = 0;
		int bits = 0;
		for (byte b : text.getBytes(Charset.forName(charset))) {
			int digit = digits[b & 0xff];
			if (digit < 0) {
				continue;
			}
			// High bits may shift out of the int without harm, because at most 13 unread bits ever
			// matter. Trace: indices 19 and 16 give n = 1232 with 12 bits, so (1232 >> 4) & 0xff =
			// 0x4d is written and 4 bits are left. Bits still under 8 at the end are dropped.
			n = (n << 6) | digit;
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				out.write((n >> bits) & 0xff);
			}
		}
		return out.toByteArray();
	}
}
