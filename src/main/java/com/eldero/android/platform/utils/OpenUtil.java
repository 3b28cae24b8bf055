/*
 * Opens system activities for the wrapped Activity: a sound recorder, the gallery picker, the
 * camera, a video chooser and video capture. Each uses startActivityForResult, so the outcome
 * arrives in the Activity's onActivityResult under the request code passed in. Static helpers
 * check whether a package is installed, launch an app or show a toast, scale a Bitmap to a target
 * width and height, and compute an integer sample size for decoding thumbnails.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * 打开系统工具类
 */
public class OpenUtil {
	
	private Activity activity;
	
	public OpenUtil(Activity activity) {
		this.activity = activity;
	}
	
	// 打开录音机
	public void record(int type) {
		Intent it = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		activity.startActivityForResult(it, type);
	}
	
	// 打开内置录音机
	public void record2(int type) {
		// Targets the built-in sound recorder component by class name, after isInstall confirms
		// its package; otherwise a toast reports that no recording device was found.
		if (isInstall(activity, "com.android.soundrecorder")) {
			Intent it = new Intent(Intent.ACTION_GET_CONTENT);
			it.setType("audio/amr");
			it.setClassName("com.android.soundrecorder",
					"com.android.soundrecorder.SoundRecorder");
			activity.startActivityForResult(it, type);
		} else {
			Toast.makeText(activity, "未检测到录音设备", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 打开图库
	public void openImage(int type) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, type);
	}
	
	// 打开相机
	public void takePhoto(int type) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera is asked to write the photo to pic.jpg at the root of external storage, and
		// every call reuses that same path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "pic.jpg")));
		activity.startActivityForResult(intent, type);
	}
	
	public void openvideo(int type) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("video/*");
		// The chooser lets the user pick which app supplies the video; a null title uses the
		// system default.
		Intent wrapperIntent = Intent.createChooser(intent, null);
		activity.startActivityForResult(wrapperIntent, type);
	}
	
	public void takevideo(int type) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// 0 for low quality and 1 for high quality
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		/*
		 * The EXTRA_SIZE_LIMIT is set to limit the max file size for the
		 * recorded video. This may be slightly different from the expected
		 * value, depending on the video encoder options and actual recording
		 * time
		 */
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000L);
		// Recording is capped at 45000 ms, or 45 seconds, together with the 768,000-byte size
		// limit set above.
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45000);
		activity.startActivityForResult(intent, type);
	}
	
	/**
	 * 判断程序是否已安装
	 * 
	 * @param context
	 * @param pname
	 * @return
	 */
	public static boolean isInstall(Context context, String pname) {
		boolean install = false;
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		// Walks every installed package; one with a null versionName is skipped and never counts
		// as a match.
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.versionName == null) {
				continue;
			}
			if (pname.equals(packageInfo.packageName)) {
				install = true;
				break;
			}
		}
		return install;
	}
	
	// 如果有安装则打开程序,若无则提示
	public static void startApp(Context ctx, String pname) {
		String mPackageName = pname;
		// Uses the launch intent instead of isInstall, so an installed package with no launchable
		// activity also shows the toast.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(mPackageName);
		if(null != intent){
			ctx.startActivity(intent);
		}else{
			Toast.makeText(ctx, "该功能未开放，敬请期待", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 图片的缩放方法
	 * 
	 * @param bgimage
	 *            ：源图片资源
	 * @param newWidth
	 *            ：缩放后宽度
	 * @param newHeight
	 *            ：缩放后高度
	 * @return
	 */
	public static Bitmap PicZoom(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bgimage.getWidth();
		int height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		// Each axis gets its own factor, target over source, so a 400x200 image scaled to 100x100
		// gets 0.25 and 0.5 and its aspect ratio changes.
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);

		// The matrix is applied to the whole source, and filter true smooths the scaled pixels.
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,
				matrix, true);
		return bitmap;
	}
	public static int reckonThumbnail(int outWidth,int outHeight,int reqWidth,int reqheight){
		int inSampleSize=1;
		// When both sides exceed the request only width decides: 4000x3000 for 1000x1000 gives 4,
		// not height's 3. When only height exceeds, height's ratio is used, and when neither does
		// the result is 1. Ratios are truncated, so 1500 against 1000 gives 1.
		if (outHeight>reqheight&&outWidth>reqWidth) {
			int widthRatio=(int)((float)outWidth/reqWidth);
			inSampleSize=widthRatio<=1?1:widthRatio;
		}else if(outHeight<=reqheight&&outWidth>reqWidth){
			int widthRatio=(int)((float)outWidth/reqWidth);
			inSampleSize=widthRatio<=1?1:widthRatio;
		}else if (outHeight>reqheight&&outWidth<=reqWidth) {
			int heightRatio=(int)((float)outHeight/reqheight);
			inSampleSize=heightRatio<=1?1:heightRatio;
		}
		return inSampleSize;
	}
	
}
