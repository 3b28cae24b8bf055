/*
 * Startup screen: it goes fullscreen, warns with a toast when an su file is found, starts push,
 * and every 3 seconds refreshes the background and title from the first local splash entry while
 * asking for new images when online. Once both permissions are granted, a 3-second 0-to-100
 * animation fills the round progress bar and calls getSingInfo at 100; the skip text calls
 * getSingInfo as soon as permission is granted. getSingInfo either opens the home component or
 * shows an uncancelable warning. The download icon saves the current image under external Pictures
 * storage and has it media-scanned.
 */
package com.eldero.android.product.application.control.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.base.splash.SplashBlf;
import com.eldero.android.product.base.splash.SplashEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.ToastUtils;
import com.eldero.android.product.view.roundprogress.RoundTasksCompletedView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 启动页面
 */
@ContentView(R.layout.product_splash)
public class SplashActivity extends BaseActivity {

	@ViewInject(R.id.splash_bgimg)
	private ImageView splash_bg;
	@ViewInject(R.id.splash_bottomimg)
	private ImageView splash_bottom;
	@ViewInject(R.id.splash_title_txt)
	private TextView splash_title;
	@ViewInject(R.id.splash_downimg)
	private ImageView splash_down;
	@ViewInject(R.id.splash_jump_txt)
	private TextView splash_jump;
	@ViewInject(R.id.roundProgressBar)
	private RoundTasksCompletedView roundProgressBar;

	private boolean isShow = true;
	private Subscription subscription;
	/**
	 * isFromLocal is true only when local images exist. The refresh runnable and the download
	 * click then read LocalPics and splashList at index 0.
	 */
	private List<SplashEntity> splashList = null;
	private List<String> LocalPics = null;// 本地启动页的图片
	private boolean isFromLocal = false;
	private SplashBlf splashService;
	private ValueAnimator animator;
	private int progress = 10;
	private Handler handler;
	private Runnable runable;

	private int rootMethodInfo = 0;
	private MaterialDialog md;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The check only looks for an su file in fixed directories. A hit shows a toast, but
		// startup continues.
		if (isDeviceRooted()) {
			MyToast.getInstance().showToast("当前手机已取得root权限，请注意信息安全！", this);
		}
	}

	@Override
	public void initData() {
		super.initData();
		//推送
		new XGPushSwitch(handler, context);
		XGPushSwitch.initXGPush();

		initView();
		splashService = new SplashBlf(this);
		// 取得本地的启动页图片
		LocalPics = splashService.getsplashImages();
		// With no local images, isFromLocal stays false and the refresh loop leaves the image and
		// title unchanged.
		if (LocalPics != null && LocalPics.size() > 0) {
			splashList = splashService.queryList();
			isFromLocal = true;
		} else {
			isFromLocal = false;
		}
		// Handler bound to the creating thread's looper and passed to downloadImages. Message 123
		// reloads both lists and posts another refresh runnable, so the views pick up whatever
		// getsplashImages now returns.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					LocalPics = splashService.getsplashImages();
					if (LocalPics != null && LocalPics.size() > 0) {
						splashList = splashService.queryList();
						isFromLocal = true;
					} else {
						isFromLocal = false;
					}
					runable = new Runnable() {

						@Override
						public void run() {
							if (isFromLocal) {
								splash_bg.setImageURI(Uri.parse(LocalPics.get(0)));
								splash_title.setText(splashList.get(0).getText());
							}
							// Re-posting itself keeps this loop alive until onDestroy removes the
							// callback.
							handler.postDelayed(runable, 3000);// 每3秒刷新一次
						}
					};
					handler.post(runable);
				} else if (msg.what == 111) {
				}
				super.handleMessage(msg);
			}
		};
		// 定时刷新启动页图片和标题
		runable = new Runnable() {
			@Override
			public void run() {
				if (isFromLocal) {
					// splashList is guarded because it is queried only when LocalPics is
					// non-empty.
					if (splashList != null && splashList.size() > 0) {
						splash_bg.setImageURI(Uri.parse(LocalPics.get(0)));
						Log.i("fpp123", "LocalPics.get(0)==" + LocalPics.get(0));
						splash_title.setText(splashList.get(0).getText());
					}
				}
				handler.postDelayed(runable, 3000);// 每3秒刷新一次
			}
		};
		handler.post(runable);
		// Offline, only a toast is shown; any local images already loaded still display.
		if (!NetStateUtil.NetworkIsAvailable(Constant.context)) {
			MyToast.getInstance().showToast(getString(R.string.bad_net), this);
		} else {
			splashService.downloadImages(handler);// 下载启动页的图片
		}
	}

	public void initView() {
		// Alpha 60 out of 255 leaves the skip text's background mostly transparent.
		splash_jump.getBackground().setAlpha(60);//0~255透明度值
	}

	@Override
	public void initWidget() {
		super.initWidget();
		//请求动态权限
		subscription = new RxPermissions(this)
				.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							// Runs from 0 to 100 over 3000 ms, mirrored on the round progress bar,
							// and the frame that reaches 100 calls getSingInfo.
							animator = ValueAnimator.ofInt(0, 100);
							animator.setDuration(3000);
							animator.start();
							animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
								@Override
								public void onAnimationUpdate(ValueAnimator animation) {
									int currentValue = (Integer) animation.getAnimatedValue();
									roundProgressBar.setProgress(currentValue);
									if (currentValue == 100) {
										getSingInfo();
									}
								}
							});
						} else {
							ToastUtils.showShort(R.string.refusing_authorization);
						}
					}
				});

	}

	/**
	 * 点击启动页的进入首页
	 */
	@Event(R.id.splash_jump_txt)
	private void splash_jumpClick(View view) {
		// Skip bypasses the progress animation, but it still needs both permissions before leaving
		// the screen.
		subscription = new RxPermissions(this)
				.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						if (aBoolean) {
							getSingInfo();
						} else {
							ToastUtils.showShort(R.string.refusing_authorization);
						}
					}
				});
	}

	/**
	 * 点击启动页图片，没做处理
	 */
	@Event(R.id.splash_bgimg)
	private void splash_bgimgimgClick(View view) {
		if (ScreenOperationUtil.isFastDoubleClick()) {
			return;
		}
	}

	/**
	 * 点击下载图片
	 */
	@Event(R.id.splash_downimg)
	private void splash_downimgClick(View view) {
		// The timestamp becomes the base file name, and the scan loop below matches saved files by
		// this prefix.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String date = sDateFormat.format(new Date());
		boolean isDown = false;
		// Copies the local image when one is shown; otherwise it saves the bundled splash_bg
		// drawable to the same folder.
		if (isFromLocal) {
			isDown = FileUtil.copyFile(new File(LocalPics.get(0)),
					Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/", date);
		} else {
			isDown = BitmapUtil.saveBitmapToSDCard(
					BitmapFactory.decodeResource(getResources(), R.drawable.splash_bg),
					Environment.getExternalStorageDirectory().getPath() + "/Pictures/jmportal/", date);
		}

		if (isDown) {
			ToastUtils.showShort("图片已保存");
			try {
				// From API 19 the media scanner is asked to scan the saved file. Older versions get a
				// media-mounted broadcast for the whole external storage.
				if (Build.VERSION.SDK_INT >= 19) {
					File[] savedFiles = new File(Environment.getExternalStorageDirectory().getPath()
							+ "/Pictures/jmportal/").listFiles();
					if (savedFiles != null) {
						for (File savedFile : savedFiles) {
							// Any file whose name starts with the timestamp is scanned, so the
							// scan does not depend on the exact name the save helper produced.
							if (savedFile.isFile() && savedFile.getName().startsWith(date)) {
								Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri fileUri = Uri.fromFile(savedFile);
								intent.setData(fileUri);
								sendBroadcast(intent);
							}
						}
					}
				} else {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showShort("下载失败");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The animator exists only after permission was granted. Pause and resume need API 19, so
		// older devices restart it from 0 here.
		if (animator != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				animator.resume();
			} else {
				animator.start();
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		isShow = false;
		if (animator != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Before API 19, end() jumps to the final value, so the update listener sees 100
				// and getSingInfo runs.
				animator.pause();
			} else {
				animator.end();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the 3-second refresh loop, closes the warning dialog and drops the permission
		// subscription before the activity is destroyed.
		handler.removeCallbacks(runable);
		if(md != null && md.isShowing()){
			md.dismiss();
		}
		if (subscription != null) subscription.unsubscribe();
		super.onDestroy();
	}

	public void getSingInfo(){
		try {
			PackageInfo packageInfo = getPackageManager().
					getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			//签名信息
			Signature[] signs = packageInfo.signatures;
			// Only the first signing certificate is checked: its hashCode must equal
			// BaseConfig.APP_FLAG to continue.
			Signature sign = signs[0];
			int signHashCode = sign.hashCode();
			if(signHashCode == BaseConfig.APP_FLAG){
				//进入正版
				Intent intent = new Intent();
				// The target is the class named by BaseConfig.HOME_PACKAGE_URL inside this app's
				// own package; finish removes the splash from the back stack.
				intent.setComponent(new ComponentName(getPackageName(),BaseConfig.HOME_PACKAGE_URL));
				startActivity(intent);
				finish();
			}else {
				//进入盗版，提示用户
				if(!isFinishing()){
					md = new MaterialDialog.Builder(this)
							.theme(Theme.LIGHT)
							.cancelable(false)
							.title("警告")
							.content("您使用的版本是盗版")
							.positiveText(R.string.sure)
							.callback(new MaterialDialog.ButtonCallback() {
								// The only button closes both the dialog and the activity, and
								// because the dialog cannot be cancelled it is the only way out.
								@Override
								public void onPositive(MaterialDialog dialog) {
									dialog.dismiss();
									finish();
								}
							})
							.show();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, nothing is started and the splash screen stays open.
			e.printStackTrace();
		}
	}

	/**
	 * 判断设备是否获取root权限
	 * @return
	 */
	public boolean isDeviceRooted() {
		// Rooting is judged solely by checkRootPathSU.
		if(checkRootPathSU()){
			return true;
		}

		return false;
	}

	/**
	 * 判断设备是否root
	 * @return
	 */
	public static boolean checkRootPathSU() {
		// Looks for a file named su in each of these five directories. The first match returns
		// true, and an exception during the checks returns false.
		String[] paths = {
				"/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/" };
		try {
			for (String path : paths) {
				File file = new File(path + "su");
				if (file != null && file.exists()) {
					LogUtil.d("find su in : " + path);
					return true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
