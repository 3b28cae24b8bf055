// Stand-in for the maker's complat library (not published): PathUtils, the app's storage folders.
package com.eldero.android.complat.utils;

import android.os.Environment;

import java.io.File;

/**
 * 名称含 Public 的方法返回公共目录（Environment.getExternalStoragePublicDirectory，按需创建，无法创建时为 null）；
 * getDir/getDirPath/getExternalDirPath/getExternalPath 返回本应用的外部文件目录（Context.getExternalFilesDir，不可用时为 null）；
 * getPath 返回本应用缓存目录下的路径。
 */
public class PathUtils {

    public static File getPublicDirectory(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static File getExternalPublicDir(String type) {
        return getPublicDirectory(type);
    }

    public static String getExternalPublicPath(String type) {
        return path(getPublicDirectory(type));
    }

    public static String getExternalStoragePublicPath(String type) {
        return path(getPublicDirectory(type));
    }

    public static File getDir(String type) {
        return ContextUtils.getContext().getExternalFilesDir(type);
    }

    public static String getDirPath(String type) {
        return path(getDir(type));
    }

    public static String getExternalDirPath(String type) {
        return path(getDir(type));
    }

    public static String getExternalPath(String type) {
        return path(getDir(type));
    }

    public static String getPath(String name) {
        return new File(ContextUtils.getContext().getCacheDir(), name).getPath();
    }

    private static String path(File dir) {
        return dir == null ? null : dir.getPath();
    }
}
