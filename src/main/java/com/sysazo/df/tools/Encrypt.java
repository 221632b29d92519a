/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the 16-byte digest
 * as 32 lowercase hex characters.
 */
package com.sysazo.df.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypt {
	public static String encrypt(String encryptInfo)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(encryptInfo.getBytes());
		byte[] info = md.digest();
		int temp;
		StringBuffer encryptedInfo = new StringBuffer("");
		for (int i = 0, len = info.length; i < len; i++) {
			temp = info[i];
			// Bytes are signed, so -1 becomes 255 ("ff"), and values below 16 get a leading zero,
			// so 10 becomes "0a".
			if (temp < 0) {
				temp += 256;
			}
			if (temp < 16) {
				encryptedInfo.append("0");
			}
			encryptedInfo.append(Integer.toHexString(temp));
		}
		return encryptedInfo.toString();
	}
}
