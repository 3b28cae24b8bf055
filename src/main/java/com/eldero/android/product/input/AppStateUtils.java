/*
 * Answers app-state questions from system services: whether this app or a system app is on top,
 * whether a home launcher is on top, and whether the keyguard is shown. Both foreground checks
 * find the top package the same way. On API 21 and later they call getForegroundProcessName, which
 * reads the hidden processState field of running processes by reflection. On older versions they
 * take the top activity of the first running task.
 */
package com.eldero.android.product.input;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * app状态判断工具
 */

public class AppStateUtils {

    /**
     * 判断app是否处于前台
     */
    public static boolean isAppForeground(Context context) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取已安装的应用列表
        List<ApplicationInfo> infoList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        //排序
        Collections.sort(infoList, new ApplicationInfo.DisplayNameComparator(packageManager));
        //保存系统应用的包名
        List<String> processName = new ArrayList<>();
        // Only packages with FLAG_SYSTEM are kept, so the method also returns true when any system
        // app is on top, not just this one.
        for (ApplicationInfo info : infoList) {
            boolean flag = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (flag) {
                processName.add(info.packageName);
            }
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is a string; if it fails to parse, sdkVersion stays 0 and the
            // pre-21 running-task path is used.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        String topPackage;
        if (sdkVersion >= 21) {
            topPackage = getForegroundProcessName(context);
        } else {
            topPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        // On API 21+ topPackage is a process name, so it equals a package name only for that
        // package's default process; a null result gives false.
        if (topPackage != null) {
            if (topPackage.equals(context.getPackageName())) {
                return true;
            } else {
                for (String name : processName) {
                    if (name.equals(topPackage)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the name of the first running process whose importance is 100
     * (IMPORTANCE_FOREGROUND) and whose reflected processState is 2, or null when none qualifies.
     * A process whose state read throws keeps a null state and is skipped.
     */
    private static String getForegroundProcessName(Context context) {
        Field field = null;
        try {
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        for (int i = 0; i < appProcessList.size(); i++) {
            ActivityManager.RunningAppProcessInfo appProcess = appProcessList.get(i);
            if (appProcess.importance != 100) {
                continue;
            }
            Integer state = null;
            try {
                state = field.getInt(appProcess);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (state != null && state == 2) {
                currentInfo = appProcess;
                break;
            }
        }
        if (currentInfo != null) {
            return currentInfo.processName;
        }
        return null;
    }

    /**
     * 判断launcher是否处于前台
     */
    public static boolean isLauncherForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String topPackage;
        if (Build.VERSION.SDK_INT >= 21) {
            topPackage = getForegroundProcessName(context);
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
            // An empty task list returns false here instead of reading index 0.
            if (taskInfoList.isEmpty()) {
                return false;
            }
            topPackage = taskInfoList.get(0).topActivity.getPackageName();
        }
        // A null top package returns false without querying launchers; otherwise the launcher list
        // is rebuilt on every call.
        return topPackage != null && getLauncherPackages(context).contains(topPackage);
    }

    //返回launcher的所有包名
    private static List<String> getLauncherPackages(Context context) {
        List<String> launcherPackages = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Every activity resolving ACTION_MAIN with CATEGORY_HOME counts, so several installed
        // launchers all appear; MATCH_DEFAULT_ONLY keeps only those that also accept
        // CATEGORY_DEFAULT.
        List<ResolveInfo> launcherInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : launcherInfo) {
            launcherPackages.add(info.activityInfo.packageName);
        }
        return launcherPackages;
    }

    /**
     * 判断手机设备是否锁屏
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports the KeyguardManager's restricted-input state at the moment of the call.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
