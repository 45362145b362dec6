/*
 * Returns the MD5 hash of a string as 32 lowercase hex characters, or null if MD5 cannot be
 * obtained.
 */
package com.dornenia.sfctoken.utils;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String string) {
		byte[] hash;
		// The platform default charset is used; null input throws.
		hash = string.getBytes();
		return md5Hex(hash);
	}

	private static String md5Hex(byte[] hash) {
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(hash);

			hash = md5.digest();
			char[] str = new char[2 * 16];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = hash[i];
				// The mask after the unsigned shift drops sign bits, so byte 0xAB (-85) gives 'a'
				// and then 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			result = new String(str);
		} catch (Exception e) {
			Log.e("MD5", e.toString());
		}
		return result;
	}
}
