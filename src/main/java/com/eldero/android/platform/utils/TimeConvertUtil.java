/*
 * Formats millisecond timestamps in the device's default time zone, and parses one fixed English
 * date pattern back to milliseconds.
 */
package com.eldero.android.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换（毫秒时间戳）
 */
public class TimeConvertUtil {

	/**
	 * 列表用：年-月-日
	 */
	public static String formatDate1(long time) {
		// A new SimpleDateFormat per call avoids sharing a formatter that is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 正文用：年-月-日 时:分
	 */
	public static String formatDate2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/**
	 * 微博created_at（如 "Tue May 31 17:46:55 +0800 2011"）转毫秒时间戳，无法解析时为0
	 */
	public static Long formatTime(String time) {
		try {
			// Locale.US lets the English day and month names parse whatever the device language
			// is. Z accepts offsets such as +0800.
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}
}
