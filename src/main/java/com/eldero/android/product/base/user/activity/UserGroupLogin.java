/*
 * Runs the login screen, which offers phone-and-password login plus QQ and WeChat sign-in. For
 * phone login, the two text watchers enable the button only when the account has exactly 11
 * characters and the password is not empty. Tapping it calls userService.requestLogin, and the
 * reply comes back to handleMessage as USER_LOGIN. For third-party login, platfomLogin authorizes
 * through ShareSDK, and onComplete fills userInfoEntity and posts message 0. Message 0 triggers
 * requestRegister, whose reply comes back as USER_REGISTER. On success both paths save the user,
 * set UserBlf.isLogin, optionally open the activity named by tragetName, and finish.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录
 * 
 */
@ContentView(R.layout.user_group_login)
public class UserGroupLogin extends BaseActivity {
	/**
	 * Set to true when a phone action (login, register or password reset) is chosen, and to false
	 * when a third-party login starts.
	 */
	public static boolean isPhoneLogin=false;
	/**
	 * Assigned in prepareParams and cleared in onDestroy only if it still points at this object,
	 * so destroying an older screen cannot clear a newer one.
	 */
	public static UserGroupLogin instance=null;
	/** 标题 */
	@ViewInject(R.id.top_text)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn;
	
	/**
	 * Both flags are written by the text watchers, and the login button is enabled only while both
	 * are true.
	 */
	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	private UserBlf userService;
	/**
	 * Filled in place by the third-party onComplete before the register request, and replaced by
	 * the entity carried in each USER_LOGIN reply.
	 */
	private UserInfoEntity userInfoEntity=new UserInfoEntity();
	private MaterialDialog md;
	/**
	 * Class name of the activity to open after a successful login. If it is null or empty, the
	 * screen just finishes.
	 */
	private String tragetName;
	private Bundle tragetBundle;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so none can reach the dialog or views after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance=null;
		}
	}
	@Override
	public void prepareParams() {
		instance=this;
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		
		top_text.setText(R.string.user_login_title);
		arrowbackbtn.setVisibility(View.VISIBLE);
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		
		// One indeterminate progress dialog is shared by every request. It is shown before a
		// request and dismissed when a reply arrives.
		md = new MaterialDialog.Builder(this)
		.theme(Theme.LIGHT).content(R.string.please_wait).progress(true, 0)
		.progressIndeterminateStyle(false).build();
		// UserBlf reports results by sending messages to the inherited handler, which is how
		// replies reach handleMessage.
		userService=new UserBlf(UserGroupLogin.this, handler);
		super.initWidget();
	}

	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 0 comes from the third-party onComplete. Routing it through the handler means
		// md.show and the register request run on the handler's thread, not in the SDK callback.
		if (msg.what==0) {
			md.show();
			userService.requestRegister(userInfoEntity);
		}else if (msg.what==UserBlf.USER_LOGIN) {
			Bundle data = (Bundle) msg.obj;
			String result = data.getString("result");
			String message = data.getString("message");
			userInfoEntity = (UserInfoEntity) data
					.getSerializable("userInfoEntity");
			// The dialog is dismissed only when the reply carries a message. A successful reply
			// without one leaves it showing until finish.
			if (message!=null && !"".equals(message)) {
				md.dismiss();
				MyToast.getInstance().showToast(message, UserGroupLogin.this);
			}
			// result is compared as the string "true", so null or any other value leaves the user
			// on this screen.
			if ("true".equals(result)) {
				//保存登录信息
				userService.saveUserInfo(userInfoEntity);
				UserBlf.isLogin = true;
				new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
				if(tragetName!= null && !"".equals(tragetName)){
					Intent intent = new Intent(); 
					// The target is resolved inside this app's own package, and the saved bundle
					// is passed along under the same extra name.
					intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
					intent.putExtra("tragetBundle",tragetBundle);
					startActivity(intent); 
				}
				// Finishing after starting the target means pressing back from the target skips
				// this login screen.
				finish();
			}
		}else{
			// Every message other than 0 and USER_LOGIN dismisses the dialog first, even when it
			// is not a register reply.
			md.dismiss();
			if (msg.what==UserBlf.USER_REGISTER) {
				Bundle data = (Bundle) msg.obj;
				if (data!=null) {
					String result=data.getString("result");
					String message = data.getString("message");
					if (message!=null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, UserGroupLogin.this);
					}
					if ("true".equals(result)) {
						UserBlf.isLogin = true;
						userService.saveUserInfo(userInfoEntity);
						if(tragetName!= null && !"".equals(tragetName)){
							Intent intent = new Intent(); 
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle",tragetBundle);
							startActivity(intent); 
						}
						finish();
					}else{
						// A failed registration drops the stored authorization of the platform
						// last chosen in platfomLogin, so the next attempt authorizes again.
						if(platform.isAuthValid()){
							platform.removeAccount(true);
						}
					}
				}
			}
		}
	}
	

	//帐号输入监听
	public TextWatcher accountTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Exactly 11 characters are required, so an input of 10 or 12 characters disables the
			// button.
			if (s.length() == 11) {
				isInputAccount = true;

			} else {
				isInputAccount = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	//密码输入监听
	public TextWatcher passwordTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn
						.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	@Event(value={2131297087})
	private void backClick(View view){
		new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
		onBackPressed();
	}
	
	@Event(value={R.id.user_login_btn})
	private void userLoginClick(View view){
		String account=accountEdit.getText().toString();
		String password=passwordEdit.getText().toString();
		// The type passed here is "1". The third-party paths pass "2" for QQ and "5" for WeChat.
		md.show();
		isPhoneLogin=true;
		userService.requestLogin(account, password, "1");
	}
	
	@Event(value={2131296891})
	private void registerClick(View view){
		isPhoneLogin=true;
		new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
		Intent intent = new Intent(UserGroupLogin.this,
				UserPhoneRegisterOne.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}
	
	/**
	 * Starts the password reset flow with the typed number. For example, "15012345678" passes and
	 * opens UserPhoneRegisterOne with accountnum, while "17012345678" shows user_phone_error.
	 */
	@Event(value={2131297131})
	private void upPassClick(View view){
		isPhoneLogin=true;
		String account=accountEdit.getText().toString();
		if (!"".equals(account) && account != null) {
			if(account.length()==11){
				// String.subSequence returns a String, so the cast holds and yields the first two
				// digits.
				String str = (String) account.subSequence(0, 2);
				if ("13".equals(str) || "15".equals(str)
						|| "18".equals(str)) {
					Intent intent = new Intent(UserGroupLogin.this,
							UserPhoneRegisterOne.class);
					intent.putExtra("tragetName", tragetName);
					intent.putExtra("tragetBundle", tragetBundle);
					intent.putExtra("accountnum", account);
					startActivity(intent);
				} else {
					MyToast.getInstance()
							.showToast(getString(R.string.user_phone_error), UserGroupLogin.this);
				}
			} else {
				MyToast.getInstance().showToast(
						"手机号长度应为11位！", context);
			}

		} else {
			MyToast.getInstance()
					.showToast("请输入手机号！",
							context);
		}
	}
	
	
	/**
	 * The platform chosen last. handleMessage reads it again after a failed registration.
	 */
	private Platform platform;
	
	@Event(value={2131296574})
	private void sinaClick(View view){
		new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
	}
	
	@Event(value={2131296573})
	private void qqClick(View view){
		new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
		platfomLogin(QQ.NAME, "2");
	}
	
	@Event(value={2131296575})
	private void wechatClick(View view){
		new ScreenOperationUtil().closeSoftInput(UserGroupLogin.this);
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws when the package is absent, so the catch block shows the same
			// not-installed toast as the null check.
			packageInfo = getPackageManager().getPackageInfo( "com.tencent.mm" , 0);
			if (packageInfo == null) {
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", UserGroupLogin.this);
			}else{
				platfomLogin(Wechat.NAME, "5");
				Log.i("fpp123", "wechat");
			}
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", UserGroupLogin.this);
		}
		
	}
	/**
	 * 第三方登录
	 */
	private void platfomLogin(String platformNa,final String type){
		isPhoneLogin=false;
		platform=ShareSDK.getPlatform(platformNa);
		// An existing valid authorization makes the SDK clear cookies on authorize, so the user
		// signs in afresh.
		if(platform.isAuthValid()){
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
				// Takes the id, nickname and icon from the platform's stored data, and type
				// records which platform was used for the register call.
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
		platform.authorize();
	}
}
