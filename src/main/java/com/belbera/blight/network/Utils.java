/*
 * Converts between bytes, ints and hex text for frames, and encodes the phone's clock as a
 * six-byte hex string.
 */
package com.belbera.blight.network;

import java.util.Calendar;

/**
 * Hex conversions for the command frames. Every byte is written as two upper-case hex digits,
 * e.g. 59 gives "3B".
 */
public class Utils {

	public static String int2hex(int value) {
		// Masking with 0xff keeps only the low byte, so a negative byte still prints as two
		// digits: (byte) -1 becomes 255, giving "FF" rather than "FFFFFFFF".
		return String.format("%02X", value & 0xff);
	}

	public static int hex2int(String hex) {
		return Integer.parseInt(hex, 16);
	}

	public static byte[] hex2Bytes(String hex) {
		// An odd-length string loses its last digit because length / 2 rounds down; a pair that is
		// not hex makes parseInt throw NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0 to 255, and the cast keeps the low eight bits, so "FF" becomes the
			// byte -1.
			bytes[i] = (byte) hex2int(hex.substring(i * 2, i * 2 + 2));
		}
		return bytes;
	}

	public static String bytesToHexString(byte[] bytes) {
		return byteArray2HexString(bytes, bytes.length);
	}

	/** The first len bytes as hex. */
	public static String byteArray2HexString(byte[] bytes, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(int2hex(bytes[i]));
		}
		return sb.toString();
	}

	/** The first len bytes as one unsigned number, high byte first. */
	public static int byteArray2int(byte[] bytes, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			// Each step shifts in one byte: {0x01, 0x02} gives 0x0102 = 258; with len above 4 the
			// earliest bytes are shifted out of the int.
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}

	/** The phone's time as six bytes: year since 2000, month, day, hour, minute, second. */
	public static String getTimeHex() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March (2) is sent as 03.
		return int2hex(c.get(Calendar.YEAR) - 2000) + int2hex(c.get(Calendar.MONTH) + 1)
				+ int2hex(c.get(Calendar.DAY_OF_MONTH)) + int2hex(c.get(Calendar.HOUR_OF_DAY))
				+ int2hex(c.get(Calendar.MINUTE)) + int2hex(c.get(Calendar.SECOND));
	}
}
