/*
 * Hashes byte arrays with a named MessageDigest and renders the digest as lowercase hex. The hex
 * helpers chain digest, toHexChars and new String.
 */
package app.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class HashUtils {
	public static byte[] digest(String algorithm, byte[] bytes) {
		// Each call gets a fresh MessageDigest, so no digest state is shared between calls or
		// threads.
		return getMessageDigest(algorithm).digest(bytes);
	}
	
	public static char[] digestToHexChars(String algorithm, byte[] bytes){
		return toHexChars(digest(algorithm, bytes));
	}
	
	public static String digestToHexString(String algorithm, byte[] bytes){
		return new String(digestToHexChars(algorithm, bytes));
	}

	public static final char[] HEX_DIGITS = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f'
	};

	// Encodes every byte of the digest as two hex chars
	public static char[] toHexChars(byte[] digest) {
		char[] hex = new char[digest.length * 2];
		for (int i = 0; i < hex.length; i += 2) {
			byte b = digest[i / 2];
			// The byte widens to int with sign extension, so masking is needed: 0xA5 gives 'a'
			// then '5'.
			hex[i] = HEX_DIGITS[(b >>> 4) & 0x0F];
			hex[i + 1] = HEX_DIGITS[b & 0x0F];
		}
		return hex;
	}

	public static String md5Hex(byte[] bytes){
		// An MD5 digest is 16 bytes, so the result is 32 hex chars.
		return digestToHexString("MD5", bytes);
	}
	
	public static MessageDigest getMessageDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// The checked exception becomes an unchecked one, so an unknown algorithm name fails
			// at the call.
			throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
		}
	}
}
