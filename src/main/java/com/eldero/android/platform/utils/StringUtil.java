/*
 * String checks that accept null: isEmpty treats null as empty, while isEmail and containsEmoji
 * return false for it.
 */
package com.eldero.android.platform.utils;

import java.util.regex.Pattern;

/**
 * 字符串判断
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否邮箱格式
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 是否含有表情符号（代理对、杂项符号与装饰符号区）
	 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// Any surrogate char flags the string, so every character outside the Basic
			// Multilingual Plane counts. The symbol range, zero-width joiner 0x200D and variation
			// selector 0xFE0F are the in-plane cases.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0x200D || c == 0xFE0F) {
				return true;
			}
		}
		return false;
	}
}
