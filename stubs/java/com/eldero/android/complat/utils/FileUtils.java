// Stand-in for the maker's complat library (not published): FileUtils, file copy, delete, size and Uri lookup.
package com.eldero.android.complat.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExists(new File(path));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /** 复制文件，目标目录不存在时先创建。 */
    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            return copy(in, new File(destPath));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** 删除目录及其中的全部内容。 */
    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** 目录下所有文件的总字节数；不是目录时返回 -1。 */
    public static long getDirLength(String path) {
        File dir = new File(path);
        return dir.isDirectory() ? length(dir) : -1;
    }

    private static long length(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += length(child);
        }
        return total;
    }

    /** 把 Uri（相册返回的 content:// 或 file://）的内容复制到缓存目录，返回这份副本；失败时返回的文件不存在。 */
    public static File uriToFile(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "uri_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, file);
        } catch (IOException | SecurityException e) {
            file.delete();
        }
        return file;
    }

    public static File getFileFromUri(Context context, Uri uri) {
        return uriToFile(context, uri);
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }
}
