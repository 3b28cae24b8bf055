/*
 * Runs an email-and-password login screen and, on success, saves the user and may jump to a
 * destination activity. The intent can carry a target class name and bundle, which are kept for
 * after login and forwarded to the register and password-change screens. Two text watchers enable
 * the login button only while both fields have text. The click checks that the account is an
 * email, shows a progress dialog and asks UserBlf to log in. UserBlf holds this activity's
 * handler, which closes the dialog and, for a successful USER_LOGIN reply, records the login and
 * finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.view.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_common_login)
public class UserCommonLogin extends BaseActivity {

	private UserBlf userService;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	/**
	 * Points to the activity that last resumed; onDestroy clears it only if it still points here,
	 * so destroying an older instance does not wipe a newer one.
	 */
	public static UserCommonLogin instance = null;
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit; //账号
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit; //密码
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn; //登录
	@ViewInject(R.id.user_updatepass_txt)
	private TextView updateBtn; //更改密码
	@ViewInject(R.id.user_register_btn)
	private Button registerBtn; //注册
	
	/**
	 * Shared by both text watchers: each watcher updates its own flag, then checks both, so the
	 * button reflects the latest state of the two fields.
	 */
	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	private String tragetName;
	private Bundle tragetBundle;

	public ProgressDialog pDialog;
	public Handler handler;

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;

	@Override
	protected void onResume() {
		instance = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending replies so handleMessage cannot run against this destroyed activity and
		// its dialog.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
	}
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle =  intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));

		backImg.setVisibility(View.VISIBLE);
		top_text.setText(R.string.user_login_title);
		
		super.initWidget();
	}

	@Override
	public void initData() {
		// The handler must exist before initView, because UserBlf is constructed with it; swapping
		// these calls would hand UserBlf a null handler.
		initHandle();
		initView();
		super.initData();
	}

	private void initView(){
		userService = new UserBlf(UserCommonLogin.this, handler);
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	//登录
	@SuppressLint("HandlerLeak")
	public void initHandle(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// Every message closes the dialog first, whatever its type or outcome.
				pDialog.dismiss();
				//登录
				if(msg.what == UserBlf.USER_LOGIN){
					Bundle data = (Bundle)msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					userInfoEntity = (UserInfoEntity)data.getSerializable("userInfoEntity");	
					// A server message, when present, is shown on both success and failure.
					if(message != null && !"".equals(message)){
						MyToast.getInstance().showToast(message, UserCommonLogin.this);
					}
					// Only the exact string true counts as success; any other value, including a
					// missing one, leaves the user here to retry.
					if("true".equals(result)){
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();    
						screenOperationUtil.closeSoftInput(UserCommonLogin.this);
						// With a target, that class in this package is started and handed
						// tragetBundle; either way this screen finishes, so without a target the
						// user returns to the previous screen.
						if(tragetName != null && !"".equals(tragetName)){
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();
					}
				}
			}
		};
	}

	//监听输入用户名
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
			// For example, account a with an empty password leaves the button disabled; typing one
			// password character fires the other watcher, which finds both flags true and enables
			// it.
			int len = s.length();
			isInputAccount = (len>0);
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}
			else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};

	//监听输入密码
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
			
			int len = s.length();
			// Mirrors the account watcher; clearing the password back to empty disables the button
			// again.
			isinputPassword = (len>0);
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}
			else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	@Event(R.id.user_login_btn)
	private void user_login_btnClick(View v){
		String loginid = accountEdit.getText().toString();
		String loginpass = passwordEdit.getText().toString();
		// Only the account format is checked here; the password is guarded solely by the watchers
		// disabling the button while it is empty.
		if(!StringUtil.isEmail(loginid)){
			Log.i("fpp123", "youxianggeshizhengque");
			ToastUtils.showShort(getString(R.string.user_email_error));
		}else{
			pDialog.show();
			// The dialog stays up until a message reaches handler, which dismisses it.
			userService.requestLogin(loginid, loginpass, "0");
		}
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View v){
		ScreenOperationUtil screenOperationUtil = new ScreenOperationUtil();    
		screenOperationUtil.closeSoftInput(UserCommonLogin.this);
		onBackPressed();
	}

	@Event(R.id.user_register_btn)
	private void user_register_btnClick(View v){
		// Target name and bundle are passed on so that registration can lead to the same
		// destination.
		Intent intent = new Intent(UserCommonLogin.this,UserCommonRegister.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		startActivity(intent);
	}

	@Event(R.id.user_updatepass_txt)
	private void user_updatepass_txtClick(View v){
		String loginid = accountEdit.getText().toString();
		// The password-change screen needs a non-empty, email-formatted account, which is
		// forwarded as loginid together with the target.
		if(StringUtil.isEmpty(loginid)){
			MyToast.getInstance().showToast("邮箱账号不能为空！", context);
		}else{
			if(!StringUtil.isEmail(loginid)){
				MyToast.getInstance().showToast(getString(R.string.user_email_error), context);
			}else{
				Intent intent = new Intent(UserCommonLogin.this,UserCommonUpdatePass.class);
				intent.putExtra("tragetName", tragetName);
				intent.putExtra("tragetBundle", tragetBundle);
				intent.putExtra("loginid", loginid);
				startActivity(intent);
			}
		}
	}

}
