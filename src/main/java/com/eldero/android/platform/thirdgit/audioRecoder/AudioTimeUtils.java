/*
 * Converts a millisecond count to rounded whole seconds as text for display.
 */
package com.eldero.android.platform.thirdgit.audioRecoder;

/**
 * 录音时长换算
 */
public class AudioTimeUtils {

	/**
	 * 毫秒转秒（四舍五入），如 12500 -> "13"
	 */
	public static String convertMilliSecondToSecond(int milliSecond) {
		return String.valueOf(Math.round(milliSecond / 1000f));
	}
}
