/*
 * Static helpers for files on Android storage: resolving media Uris to files, copying files,
 * reading and writing text, unzipping, deleting and sizing trees, naming files from a URL digest,
 * and picking temp and cache directories. The methods keep no state between calls; each one builds
 * its paths from its arguments and the current storage state. isExistsSdcard drives the storage
 * choices in getCacheDir and getDiskAvailableSize, and through it isDiskAvailable; createTmpFile
 * makes the same mounted check itself. Many failures are only printed and turned into null, false
 * or an empty string instead of being thrown.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldero.android.platform.config.Constant;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.common.util.IOUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class FileUtil {

	/**
	 * 将图片uri转换成相对应的文件路径
	 */
	public static File changeTheUri2File(Activity mActivity, Uri uri) {
		// Queries the media provider for the DATA column of the Uri; managedQuery hands the cursor
		// to the activity to manage, and it is not closed here.
		Cursor cursor = mActivity.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Only the first row is used.
		cursor.moveToFirst();
		String path = cursor.getString(column_index); 
		// Every "/." becomes "/", so a hidden segment is un-hidden: "/sdcard/.thumbs/a.jpg" turns
		// into "/sdcard/thumbs/a.jpg".
		path = path.replace("/.", "/"); 
		return new File(path);
	}  
    
	public static File changeTheUri2FileKITKAT(Activity mActivity,Uri uri){
		// Resolution is delegated to GetPathFromUri4kitkat.getPath, and a null path gives a null
		// File rather than a File for "null".
		String realPath=GetPathFromUri4kitkat.getPath(mActivity, uri);
		return realPath == null ? null : new File(realPath);
    }
	
	/**
	 * 将文件以png格式复制到保存路径
	 */
	public static boolean copyFile(File f,String savePath, String fileName){
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        
		try {
			// ".png" is always appended, so "a" becomes "a.png"; the bytes are copied unchanged,
			// with no image conversion.
			fileName = fileName + ".png"; 
	    	File fileDir = new File(savePath); 
	    	if (!fileDir.exists()) { 
	    		fileDir.mkdirs(); 
	    	} 
	    	// savePath is joined by plain concatenation, so it must end with a separator:
	    	// "/sdcard/img/" gives /sdcard/img/a.png, while "/sdcard/img" gives /sdcard/imga.png.
	    	File newFile = new File(savePath+fileName);
            //初始化读写流 
            inBuff = new BufferedInputStream(new FileInputStream(f));
            outBuff = new BufferedOutputStream(new FileOutputStream(newFile));
            
            //缓冲数组
            byte[] b = new byte[1024 * 5];
            int len = 0;
            // Copies in 5 KB chunks until read returns -1; len limits each write so a short last
            // chunk is not padded.
            while ((len = inBuff.read(b)) != -1) {
            	outBuff.write(b, 0, len);
            }
            //刷新流
            outBuff.flush();
            return true;
		} catch (Exception e) {
			e.printStackTrace();
	        return false;
		}finally{
            // Both streams are closed in finally on success and failure; if closing the input
            // throws, the output close is skipped.
            try {
	            if (inBuff != null)
					inBuff.close();
	            if (outBuff != null)
					outBuff.close();
            } catch (IOException e) {
				e.printStackTrace();
            }
		}
	}
	
	/**
	 * 读取txt文件
	 */
	public static String readTxtFile(String filePath) {
		File file = new File(filePath);
		// Returns null for a missing path, and also when opening the file fails.
		if (!file.exists()) {
			return null;
		}
		try {
			Scanner scanner = new Scanner(file);
			StringBuilder sb = new StringBuilder();
			// Lines are joined without separators, so a file holding "a" and "b" on two lines
			// yields "ab".
			while (scanner.hasNextLine()) {
				sb.append(scanner.nextLine());
			}
			scanner.close();
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 保存txt文件
	 */
	public static File saveTxtFile(String content, String path, String fileName) {
		// Null or empty content writes nothing and returns null, so no file is created.
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		File fDir = new File(path);
		if (!fDir.exists()) {
			fDir.mkdirs();
		}
		File fFile = new File(fDir, fileName);
		try {
			// PrintStream replaces any existing file, and println adds a line separator after the
			// content.
			PrintStream ps = new PrintStream(fFile);
			ps.println(content);
			ps.flush();
			ps.close();
			return fFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解压文件
	 */
	@SuppressWarnings("unchecked")
	public static void upzipFile(String zipFilePath, String unZipDir,
			Handler hanlder) {
		// The trailing separator lets entry names be appended directly: "/data/x" plus "a/b.txt"
		// becomes "/data/x/a/b.txt".
		if (!unZipDir.endsWith(File.separator)) {
			unZipDir = unZipDir + File.separator;
		}
		try {
			ZipFile zf = new ZipFile(zipFilePath);
			// The canonical target directory is the base that each entry's canonical path is
			// checked against.
			String baseDir = new File(unZipDir).getCanonicalPath();
			byte[] bytes = new byte[4096];
			for (Enumeration entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String fileDir = unZipDir + entry.getName();
				String entryPath = new File(fileDir).getCanonicalPath();
				// An entry that resolves outside the target, such as "../a.txt", aborts the whole
				// extraction with an IOException and leads to the 302 message; files written
				// before it stay on disk.
				if (!entryPath.equals(baseDir)
						&& !entryPath.startsWith(baseDir + File.separator)) {
					throw new IOException("Zip entry outside target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					new File(fileDir).mkdirs();
				} else {
					// Parent directories are created first because a file entry can come before
					// its directory entry, or have none.
					new File(fileDir).getParentFile().mkdirs();
					File file = new File(fileDir);
					FileOutputStream out = new FileOutputStream(file);
					InputStream in = zf.getInputStream(entry);
					for (;;) {
						int read = in.read(bytes);
						if (read == -1) {
							break;
						}
						out.write(bytes, 0, read);
					}
					out.close();
					in.close();

				}
			}
			
			// After all entries are written the handler gets what=301; an IOException sends
			// what=302 instead.
			Message msg = hanlder.obtainMessage();
			msg.what = 301;
			hanlder.sendMessage(msg);
		} catch (IOException ex) {
			ex.printStackTrace();
			
			Message msg = hanlder.obtainMessage();
			msg.what = 302;
			hanlder.sendMessage(msg);
		}finally{
			// The archive at zipFilePath is deleted whether extraction succeeded or not.
			File file = new File(zipFilePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 删除文件或文件夹
	 */
	public static void delFile(String file_path) {
		File file = new File(file_path);
		if (!file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
        }
        if (file.isDirectory()) { 
            File[] childFile = file.listFiles();
            // listFiles gives null when the directory cannot be listed; that case and an empty
            // directory are both deleted directly.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            // Children are removed depth-first before the directory itself, because File.delete
            // fails on a non-empty directory.
            for (File f : childFile) { 
                delFile(f.getAbsolutePath());
            } 
            file.delete(); 
        }
	}
	
	/**
     * 获取文件或文件夹大小
     */
    public static double getDirSize(File file) {
    	double size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                for (File f : children)
                    size += getDirSize(f);
                return size;
            } else {// 如果是文件则直接返回其大小,以MB为单位
            	// Each file's length is converted to megabytes before summing: 3,145,728 bytes
            	// gives 3.0.
            	size = (double) file.length() / 1024/1024;
                return size;
            }
        } else {
            return 0.0;
        }
    }
 
	/**
	 * 使用md5将Url转化为文件名存储
	 */
	public static String changeUrltoPath(String url) {
		try {
			// 创建具有指定算法名称的信息摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 使用指定的字节数组更新摘要
			md.update(url.getBytes());
			// 完成摘要计算
			byte key[] = md.digest();
			// getString renders the 16-byte digest; if MD5 is unavailable the method returns an
			// empty string.
			String result = getString(key);
			return result;

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String getString(byte[] key) {
		StringBuffer result = new StringBuffer();
		// Each byte is appended as a signed decimal with no padding or separator, so bytes 0x0A
		// and 0xFF give "10-1"; the length varies and the text may contain '-'.
		for (int i = 0; i < key.length; i++)
			result.append(key[i]);
		return result.toString();
	}

	/**
	 * 创建临时File 用来暂时存放相机或图片裁剪生成的文件
	 */
	public static File createTmpFile(Context context) {
		// With external storage mounted the file goes under Pictures/Constant.JSSDKNAME there;
		// otherwise it goes into the app's cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File pic = new File(Environment.getExternalStorageDirectory()
					+ File.separator
					+ Environment.DIRECTORY_PICTURES
					+ File.separator
					+ Constant.JSSDKNAME);
			if (!pic.exists()) {
				pic.mkdirs();
			}
			String fileName = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.CHINA);
			// The name follows yyyyMMdd_HHmmss.jpg, so two calls in the same second return the
			// same File; only the File object is made, not the file on disk.
			fileName = fileName + sdf.format(new Date());
			return new File(pic, fileName + ".jpg");
		} else {
			File pic = context.getCacheDir();
			String fileName = "";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.CHINA);
			fileName = fileName + sdf.format(new Date());
			return new File(pic, fileName + ".jpg");
		}
	}
	
    /**
     * 获取缓存目录
     * 有SD卡则获取SD卡自带私有目录，没有则获取默认私有目录
     * 
     * @param imageDirName
     * @return 目录无法创建时返回null
     */
    public static File getCacheDir(String imageDirName) {
        File dir = null;
        // Prefers the app's external cache dir; if that is null it builds
        // .android/<package>/<name> on external storage, and without mounted storage it uses the
        // internal files directory.
        if (isExistsSdcard()) {
           File cdir = x.app().getExternalCacheDir();
           if (cdir == null) {//部分设备获取不到外部存储
               dir = new File(Environment.getExternalStorageDirectory(), ".android/"+x.app().getPackageName()+"/" + imageDirName);
           } else {
               dir = new File(cdir, imageDirName);
           }
        } else {
        	dir = new File(x.app().getFilesDir(),imageDirName);
        }
        if (!dir.exists()) {
            // Returns null only when the directory is missing and mkdirs fails.
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return dir;
    }
    
    /**
     * 判断磁盘是否可用。
     * 当磁盘可用容量小于10M时，返回false。
     */
    public static boolean isDiskAvailable() {
    	// The threshold 10 * 1024 * 1024 is 10,485,760 bytes; getDiskAvailableSize returns 0
    	// without mounted storage, which makes this false.
    	return getDiskAvailableSize() > 10 * 1024 * 1024;
    }
    
    /**
     * 计算磁盘可用容量。
     * 当SD卡存在时，则使用SD卡容量。
     * 当SD卡不存在时，返回0。
     */
    public static long getDiskAvailableSize() {
    	if (!isExistsSdcard()) {
    		return 0;
    	}
    	File path = Environment.getExternalStorageDirectory();// 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        // Free space is available blocks times block size: 1000 blocks of 4096 bytes gives
        // 4,096,000; both are held as long, so the product is computed in long.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    /**
     * SD卡是否存在
     */
    public static Boolean isExistsSdcard() {
        // Only MEDIA_MOUNTED, meaning readable and writable, counts as present.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 获取文件或文件夹大小
     */
    public static long getFileOrDirSize(File fileOrDir){
    	// Unlike getDirSize, this sums raw bytes as a long and skips directories whose listing is
    	// null.
    	long size = 0;
    	if (fileOrDir.exists()) {
    		if (fileOrDir.isDirectory()) {
	    		File[] children = fileOrDir.listFiles();
	    		if (children != null) {
		    		for (File f : children){
		    			size += getFileOrDirSize(f);
		    		}
	    		}
    		} else {
    			size += fileOrDir.length();
    		}
    	}
    	return size;
    }
    
	/**
	 * 拷贝文件
	 * @param sourcePath
	 * @param desPath
	 * @return
	 */
	public static boolean copy(String sourcePath, String desPath) {
		File fileFrom = new File(sourcePath);
		if (!fileFrom.exists()) {
			return false;
		}
		File cacheFileTo = new File(desPath);
		// Whatever is at the destination, file or directory, is removed first, then the parent
		// directories are created.
		IOUtil.deleteFileOrDir(cacheFileTo);

		cacheFileTo.getParentFile().mkdirs();

		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(fileFrom);
			out = new FileOutputStream(cacheFileTo);
			// Any Throwable is logged and yields false; both streams are closed quietly either
			// way.
			IOUtil.copy(in, out);
			return true;
		} catch (Throwable e) {
			LogUtil.d(e.getMessage(), e);
		} finally {
			IOUtil.closeQuietly(in);
			IOUtil.closeQuietly(out);
		}
		return false;
	}
}
