/*
 * Signs the user in through WeChat or QQ via ShareSDK and registers that identity with the app's
 * user service. A click picks a platform, and platfomLogin authorizes it. The listener's
 * onComplete copies the user id, nickname, icon URL and a type code into the shared userInfoEntity
 * and posts message 0 to the inherited handler. handleMessage answers message 0 by showing the
 * progress dialog and requesting registration. The USER_REGISTER reply either saves the user and
 * opens the optional target activity, or drops the platform authorization.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方登录页
 */
@ContentView(value = R.layout.user_social_login)
public class UserSocialLogin extends BaseActivity {
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private UserBlf userService;
	private Platform platform;
	private MaterialDialog md;
	
	private Bundle tragetBundle;
	private String tragetName;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		// The target class name and its Bundle are read before the base class's own preparation
		// runs.
		super.prepareParams();
	}
	
	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		md = new MaterialDialog.Builder(this)
		.theme(Theme.LIGHT)
		.content(R.string.please_wait)
		.progress(true, 0)
		.progressIndeterminateStyle(false).build();
		// Built with the inherited handler, so registration replies reach handleMessage below.
		userService = new UserBlf(this,handler);
		super.initWidget();
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		// Code 0 is the signal posted from onComplete; every other code dismisses the dialog
		// first, whatever its value.
		if(msg.what == 0){
			md.show();
			userService.requestRegister(userInfoEntity);
		}else{
			md.dismiss();
			if(msg.what == UserBlf.USER_REGISTER){
				Bundle bundle = (Bundle) msg.obj;
				if(bundle!=null){
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					if(message!=null&&!"".equals(message)){
						MyToast.getInstance().showToast(message,this);
					}
					if("true".equals(result)){
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if(tragetName!=null&&!"".equals(tragetName)){
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(),tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();
					}else{
						// Uses the platform chosen by the last platfomLogin call; removing its
						// account on a failed registration forces a fresh authorization next time.
						if (platform.isAuthValid()) {
							platform.removeAccount(true);
						}
					}
				}
			}
		}
	}
	
	@Event(R.id.top_back_rl)
	private void backClick(View view){
		onBackPressed();
	}
	
	@Event(R.id.social_wechat)
	private void wechatClick(View view){
		try {
			// getPackageInfo throws NameNotFoundException for an app that is not installed, so the
			// catch shows the same not-installed toast as the null branch.
			PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm",0);
			 if(info == null) {
				 MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！",this);
			  } else {
				  // The second argument is the type code stored on userInfoEntity: "5" for WeChat
				  // and "2" for QQ.
				  platfomLogin(Wechat.NAME,"5");
				  Log.i("fpp123","wechat");
			  }
			} catch (Exception e) {
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！",this);
			}
	}
	@Event(R.id.social_qq)
	private void qqClick(View view){
		platfomLogin(QQ.NAME,"2");
	}
	
	@Event(R.id.social_sina)
	private void sinaClick(View view){
		
	}
	@Event(R.id.social_tencent)
	private void tencentClick(View view){
		
	}
	
	private void platfomLogin(String tragetPlatform,String type){
		platform = ShareSDK.getPlatform(tragetPlatform);
		// When an earlier authorization is still valid, cookies are cleared on authorize so that
		// the new login runs again.
		if (platform.isAuthValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
				// Fills the activity-wide userInfoEntity, which handleMessage then sends for
				// registration and saves on success.
				userInfoEntity.setUserId(platform.getDb().getUserId());
				userInfoEntity.setUserName(platform.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		// Results arrive only through the listener; onError and onCancel are empty, so a failed or
		// cancelled login shows nothing to the user.
		platform.authorize();
	}
}
