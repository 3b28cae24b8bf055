/*
 * Converts text to lowercase ASCII by passing each Han character, one at a time, through an ICU
 * transliterator and copying every other character unchanged. The shared instance and the
 * transliterator are both created lazily on first use.
 */
package com.eldero.android.platform.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class CharacterParser {

	private static CharacterParser characterParser;
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	/**
	 * 将一段文字转成小写拼音，字与字之间不留空格，如"北京" -> "beijing"；非汉字原样保留
	 */
	public String getSelling(String chs) {
		if (transliterator == null) {
			// The chain converts Han to Latin pinyin, strips tone marks down to ASCII, then
			// lowercases.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			String ch = String.valueOf(chs.charAt(i));
			// Converting one character at a time and trimming removes the spaces the
			// transliterator would put between syllables.
			buffer.append(Character.UnicodeScript.of(chs.charAt(i)) == Character.UnicodeScript.HAN
					? transliterator.transliterate(ch).trim() : ch);
		}
		return buffer.toString();
	}
}
