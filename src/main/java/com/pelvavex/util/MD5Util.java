/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex.
 */
package com.pelvavex.util;

import java.security.MessageDigest;

public class MD5Util {

	/** 转成MD5（32位小写十六进制），提交给服务器的密码即为此形式 */
	public static String convertMD5(String inStr) {
		try {
			// A null input throws NullPointerException inside the try, so it is rethrown as a
			// RuntimeException like the other failures.
			byte[] digest = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255 so that %02x always prints two digits;
				// for example, byte -1 prints ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
