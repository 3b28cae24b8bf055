/*
 * Shows the profile area: name, avatar and a logout button when signed in, a sign-in prompt
 * otherwise, plus entries to subscriptions, messages, favorites, offline downloads, settings and
 * feedback. initUserInfo reads the signed-in user from UserBlf and the login type and local avatar
 * path from shared preferences; onClick routes taps to activities, picking a login screen by login
 * type while signed out. A signed-in avatar tap opens a bottom sheet to take or pick a photo;
 * onActivityResult shows the result and saves its path under productheadurl, which outranks the
 * network avatar until logout clears it.
 */
package com.eldero.android.product.application.control.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.XImageUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.application.control.activity.Opinion;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.product_right_fragment)
public class ProductMineFragment extends BaseSimpleFragment implements View.OnClickListener {
	@ViewInject(R.id.home_right_subscribe)
	private RelativeLayout subscribeRl;
	@ViewInject(R.id.home_right_message)
	private RelativeLayout messageRl;
	@ViewInject(R.id.home_right_myfavor)
	private RelativeLayout myfavorRl;
	@ViewInject(R.id.home_right_offlinedownload)
	private RelativeLayout offlinedownloadR1;
	@ViewInject(R.id.home_right_seeting)
	private RelativeLayout home_right_seeting;
	@ViewInject(R.id.home_right_feedback)
	private RelativeLayout feedbackRl;
	@ViewInject(R.id.home_right_logout)
	private Button logoutBtn;
	@ViewInject(R.id.home_right_user_avatar)
	private ImageView user_avatar;
	@ViewInject(R.id.home_right_user_name)
	private TextView user_name;
	@ViewInject(R.id.user_avatar_default)
	private ImageView user_avatar_default;
	@ViewInject(R.id.user_head_bg)
	private ImageView headImg;
	private TextView takephotoTxt;//拍照选
	private TextView albumTxt;//相册选
	private TextView cancleTxt;//取消
	private LinearLayout imageLinear;//图片来源
	private UserInfoEntity userInfoEntity;
	private UserBlf userService;
	private boolean isLogin;
	private String sharepre_logintype;
	private File file;
	private Bitmap bitmap;
	/**
	 * Request code for the camera intent; onActivityResult then reads the photo from pic.jpg in
	 * external storage.
	 */
	public static int CAPTURE_CODE = 1;
	/**
	 * Request code for the gallery pick; the sign-in screens use request code 3, which
	 * onActivityResult has no branch for.
	 */
	public static int IMAGE_CODE = 0;
	private AlertDialog dlg;
	private String productheadurl;
	/**
	 * Static and reassigned on each initUserInfo call with the config_info preferences.
	 */
	public static SharedPreferences sharedPreference;
	@ViewInject(R.id.user_avatar_linear)
	private LinearLayout userLinear;
	@ViewInject(R.id.user_avatar_rl)
	private RelativeLayout userRl;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// View setup must come first: it creates userService, which initUserInfo reads.
		findViewById();
		initUserInfo();
	}
	@Override
	public void onResume() {
		super.onResume();
		// UserBlf.isLogin acts as a one-shot flag: when set, the user info is reloaded and the
		// flag cleared so later resumes skip the reload.
		if(UserBlf.isLogin){
			initUserInfo();
			UserBlf.isLogin = false;
		}
	}
	private void findViewById() {
		int Huan_w = Complat_DensityUtils.getScreenW(getActivity());
		// Sizes the header to a 16:9 box at full width; for a 1080-pixel screen, 1080 * 9 / 16 =
		// 607 after integer division.
		int Huan_h = (Huan_w * 9)/16;
		LinearLayout.LayoutParams lParams_guide = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Huan_h);
		userRl.setLayoutParams(lParams_guide);
		logoutBtn.setOnClickListener(this);
        userLinear.setOnClickListener(this);
        subscribeRl.setOnClickListener(this);
        messageRl.setOnClickListener(this);
        myfavorRl.setOnClickListener(this);
        offlinedownloadR1.setOnClickListener(this);
        home_right_seeting.setOnClickListener(this);
        feedbackRl.setOnClickListener(this);
        user_avatar.setOnClickListener(this);
        userService = new UserBlf(getActivity(),null);
        initMineWebView();
	}
	
	public void initUserInfo() {
		sharedPreference = getActivity().getSharedPreferences("config_info", Context.MODE_PRIVATE);
		// Defaults to "4" when no login type is saved, which onClick maps to the group login
		// screen.
		sharepre_logintype = sharedPreference.getString("login_type", "4");
		productheadurl=(String) SharedPrefsUtil.get(getActivity(), "productheadurl", "");
		// A non-null entity means a signed-in user; null leads to the signed-out layout below.
		userInfoEntity = userService.getUserInfo();
		if (userInfoEntity != null) {
			isLogin = true;
			user_name.setText(userInfoEntity.getUserName());
			// The default avatar shows until a local or network image replaces it.
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);
			// The head image loads asynchronously into user_avatar_default, then is copied into
			// user_avatar as a bitmap only when no local image path is saved.
			XImageUtil.loadNetImage(userInfoEntity.getHeadUrl(),user_avatar_default, new Callback.CommonCallback<Drawable>() {

				@Override
				public void onCancelled(Callback.CancelledException cancelledException) {
				}

				@Override
				public void onError(Throwable throwable, boolean isOnCallback) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(Drawable result) {
					// The preference is read again at callback time, so a photo saved while the
					// network image was loading still wins.
					if (StringUtil.isEmpty((String) SharedPrefsUtil.get(user_avatar.getContext(), "productheadurl", ""))) {
						user_avatar.setImageBitmap(XImageUtil.drawableToBitmap(result));
					}
				}
				
			});
			logoutBtn.setVisibility(View.VISIBLE);
			// A saved local photo path overrides the network head image; decoding uses the options
			// getBitmapBounds returns for that file.
			if(!StringUtil.isEmpty(productheadurl)){
				BitmapFactory.Options options = ScreenOperationUtil
						.getBitmapBounds(productheadurl);
				bitmap = BitmapFactory.decodeFile(productheadurl, options);
		        user_avatar.setImageBitmap(bitmap);
			}
		} else {
			isLogin = false;
			user_avatar.setImageResource(R.drawable.product_right_user_avatar);
			user_name.setText("立即登录");
			logoutBtn.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// Covers every case below, so a tap that isFastDoubleClick flags returns before any intent
		// is built.
		if(ScreenOperationUtil.isFastDoubleClick()){
			return;
		}
		// Shared by the cases below that open an activity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_right_feedback://意见反馈
			intent.setClass(getActivity(), Opinion.class);
			startActivity(intent);
			break;
		case R.id.home_right_logout:    //退出登录
			new MaterialDialog.Builder(getActivity())
			.theme(Theme.LIGHT)
            .title("退出登录")
            .content("是否退出登录？")
            .typeface(Typeface.DEFAULT,Typeface.DEFAULT)
            .positiveText(R.string.sure)
            .negativeText(R.string.cancle)
            .negativeColor(Color.parseColor("#444344"))
            .callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                	dialog.dismiss();
                	// Signing out first deletes all subscription data through a fresh
                	// SubscribeBlf, then logs out with the stored user's type.
                	SubscribeBlf subScribeService = new SubscribeBlf(getActivity(), null);
					subScribeService.deleteAll();
					userService.loginout(userInfoEntity.getType());
					user_avatar.setImageResource(R.drawable.product_right_user_avatar);
					user_name.setText("立即登录");
					logoutBtn.setVisibility(View.GONE);
					isLogin = false;
					// Clearing the saved photo path lets the next signed-in user's network avatar
					// show again.
					SharedPrefsUtil.put(getActivity(), "productheadurl", "");
                }
                @Override
                public void onNegative(MaterialDialog dialog) {
                	dialog.dismiss();
                }
            })
            .show();
			break;
		case R.id.home_right_subscribe:
			if (isLogin) {
				intent.setClass(getActivity(), SubscribeMyListActivity.class);
				startActivity(intent);
			} else {
				// Login type mapping: "1" phone, "2" common, "3" social, "4" group; the tragetName
				// extra carries the class name of SubscribeMyListActivity.
				if ("2".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserCommonLogin.class);
				} else if ("1".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserPhoneLogin.class);
				} else if ("3".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserSocialLogin.class);
				} else if ("4".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserGroupLogin.class);
				}
				intent.putExtra("tragetName", "com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity");
				startActivity(intent);
			}
			break;
		case R.id.home_right_message:
			// The backType value travels inside a nested bundle under the "bundle" extra, while
			// type sits directly on the intent.
			intent.setClass(getActivity(), WrapFragmentActivity.class);
			Bundle args = new Bundle();
			args.putInt("backType",2);
			intent.putExtra("bundle", args);
			intent.putExtra("type", 7);
			startActivity(intent);
			break;
		case R.id.home_right_myfavor:
			intent.setClass(getActivity(), FavoriteListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_right_offlinedownload:
			intent.setClass(getActivity(), OfflineMyList.class);
			startActivity(intent);
			break;
		case R.id.home_right_seeting:
			if(ScreenOperationUtil.isFastDoubleClick()){
				return;
			}
			intent.setClass(getActivity(), SettingActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.user_avatar_linear:
			// When signed in, tapping the name area does nothing.
			if (!isLogin) {
				if ("2".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserCommonLogin.class);
				} else if ("1".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserPhoneLogin.class);
				} else if ("3".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserSocialLogin.class);
				} else if ("4".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserGroupLogin.class);
				}
				// Started for result with request code 3; since onActivityResult has no branch for
				// it, only the UserBlf.isLogin check in onResume can reload the user shown after
				// returning.
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.home_right_user_avatar:
			if (!isLogin) {
				if ("2".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserCommonLogin.class);
				} else if ("1".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserPhoneLogin.class);
				} else if ("3".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserSocialLogin.class);
				} else if ("4".equals(sharepre_logintype)) {
					intent.setClass(getActivity(), UserGroupLogin.class);
				}
				startActivityForResult(intent, 3);
			} else {
				// Signed in: the avatar tap opens the photo source sheet instead of a login
				// screen.
				showDialog();
			}
			break;
		default:
			break;
		}
	}		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed result is dropped before the request code is looked at.
		if (resultCode != getActivity().RESULT_OK) {   //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
		try {
			if(requestCode==IMAGE_CODE){
				
				// Gallery results carry the picked image as a content URI; FileUtil turns it into
				// a file whose path is decoded, shown and saved.
				Uri url = data.getData();
				if(url!=null){
					file = FileUtil.changeTheUri2File(getActivity(), url);
					BitmapFactory.Options options = ScreenOperationUtil
							.getBitmapBounds(file.getPath());
					bitmap = BitmapFactory.decodeFile(file.getPath(), options);
					SharedPrefsUtil.put(getActivity(), "productheadurl", file.getPath());
					user_avatar.setImageBitmap(bitmap);
				}
			}else if (requestCode == CAPTURE_CODE && resultCode==getActivity().RESULT_OK) {
				String path = Environment.getExternalStorageDirectory() + "/pic.jpg";
				file = new File(path);
				if(file.exists()){//此处判断图片是否存在
					BitmapFactory.Options options = ScreenOperationUtil
							.getBitmapBounds(file.getPath());
					bitmap = BitmapFactory.decodeFile(file.getPath(), options);
					//保存拍照后的路径
					SharedPrefsUtil.put(getActivity(), "productheadurl", file.getPath());
					user_avatar.setImageBitmap(bitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showDialog() {
		// Each call builds a new dialog and stores it in dlg, which all three buttons dismiss.
		dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// show() comes before setContentView because AlertDialog installs its own content when
		// first shown; setting the layout afterwards replaces it.
		dlg.show();
		window.setContentView(R.layout.submit_choose_bottom_dialog);
		//设置窗口在最底部
		window.setGravity(Gravity.BOTTOM);
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		 // Full display width, so with bottom gravity the sheet spans the screen's bottom edge.
		 p.width = d.getWidth(); //宽度填充整个屏幕
		 p.gravity = Gravity.BOTTOM;
		 window.setWindowAnimations(R.style.GeneralDialogAnimation);
	      window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);    
	      // The changed width and gravity take effect only once written back through
	      // setAttributes.
	      window.setAttributes(p);
		imageLinear = (LinearLayout) window.findViewById(R.id.image_linear);
		takephotoTxt = (TextView) window.findViewById(R.id.takephoto);
		albumTxt = (TextView) window.findViewById(R.id.album);
		cancleTxt = (TextView) window.findViewById(R.id.cancle);
		// image_linear holds the photo-source options and is made visible explicitly here.
		imageLinear.setVisibility(View.VISIBLE);
		takephotoTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				//调用系统相机
            	Intent intentCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            	// The camera saves the full image to pic.jpg at the external storage root, the
            	// same path the CAPTURE_CODE branch reads.
            	intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg")));  
            	startActivityForResult(intentCapture,CAPTURE_CODE);
			}
		});
		albumTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				// 打开手机中的相册
				Intent innerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(innerIntent, IMAGE_CODE);			
			}
		});
		cancleTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}
	
	public void initMineWebView(){
	}
}
