package com.zentaria.config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class SnsDataUtil {

	private SnsDataUtil() {
	}

	/** The MD5 of text as lower-case hex; null when it cannot be computed. */
	public static String encryptToMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
