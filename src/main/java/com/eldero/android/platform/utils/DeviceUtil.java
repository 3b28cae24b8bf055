/*
 * Returns the telephony device id. It falls back to the ANDROID_ID setting when the call is
 * refused or returns null.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * 手机IMEI；系统不给时（无权限或新系统）用ANDROID_ID代替
	 */
	public static String getPhoneIMEI(Activity activity) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (imei == null) {
			imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
