/*
 * Encrypts and decrypts strings with DESede in ECB mode with PKCS5 padding under a fixed key, and
 * carries the result as unwrapped Base64 text. Null passes through both ways unchanged.
 */
package com.belbera.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DESede with the app's key, for the password kept in UserAccountTable. The stored text is the
 * Base64 of the cipher bytes; decrypt(encrypt(x)) gives x back.
 */
public class TripleDesHelper {
	/**
	 * The key is a 24-character ASCII string, the 24 bytes DESede takes for its three keys.
	 */
	private static final byte[] DEFAULT_KEY = "BLight-UserAccount-3DES!".getBytes(StandardCharsets.US_ASCII);

	public static String defaultEncrypt(String plain) {
		if (plain == null) {
			return null;
		}
		// UTF-8 bytes go in, and NO_WRAP keeps line breaks out of the stored text.
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	public static String defaultDecrypt(String encrypted) {
		if (encrypted == null) {
			return null;
		}
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(DEFAULT_KEY, "DESede"));
			return cipher.doFinal(input);
		} catch (Exception e) {
			// Cipher errors, such as bad padding from text that defaultEncrypt did not make,
			// surface as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
