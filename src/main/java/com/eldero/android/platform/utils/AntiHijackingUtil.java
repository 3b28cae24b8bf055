/*
 * Decides whether losing the foreground is expected. It first looks for the app's own process
 * marked as foreground. Failing that, it checks the top running task and accepts either the app
 * itself (only below Android 5.0) or any package that handles the HOME intent. Every other outcome
 * returns false, including missing process or task information.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * 界面防劫持检测
 */
public class AntiHijackingUtil {

	/**
	 * 在onStop中调用：本应用仍在前台，或前台是系统桌面（用户按了Home键）时返回true；
	 * 被其他应用的界面覆盖时返回false
	 */
	public static boolean checkActivity(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = activity.getPackageName();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		// Asks only for the single topmost task.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
			String top = tasks.get(0).topActivity.getPackageName();
			// 5.0及以上getRunningTasks只返回本应用自己的任务，栈顶恒为本应用，不能据此判断
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && top.equals(packageName)) {
				return true;
			}
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> launchers = activity.getPackageManager()
					.queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY);
			// Launchers are found by resolving the MAIN/HOME intent, so on a device with several
			// launchers any of them is accepted.
			for (ResolveInfo ri : launchers) {
				if (top.equals(ri.activityInfo.packageName)) {
					return true;
				}
			}
		}
		return false;
	}
}
