/*
 * Checks strings for emptiness without failing on null; whitespace-only text counts as not empty.
 */
package com.cyvavo.hcmsupplier.util;

public class StringUtil {
	/**
	 * null 或空串
	 */
	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isOK(String str) {
		return !IsEmpty(str);
	}
}
