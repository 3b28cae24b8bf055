/*
 * Registers a new account by email and then signs the user straight in. Four text watchers keep a
 * readiness flag per field and enable the submit button only while all four hold. On submit, the
 * email format and password match are checked, and a register request goes out through UserBlf,
 * whose replies arrive on the handler. On register success the handler chains a login with the
 * same credentials. On login success it saves the user, optionally opens a target activity named
 * in the intent, and finishes this screen and other sign-in screens.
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.product.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.user_common_register)
public class UserCommonRegister extends BaseActivity {
	
	@ViewInject(value = R.id.top_arrow_back_img)
	private ImageView backImg;
	
	@ViewInject(value = R.id.top_back_rl)
	private RelativeLayout backRl;

	@ViewInject(value = R.id.top_title_txt)
	private TextView top_text;
	
	@ViewInject(value = R.id.user_register_email)
	private EditTextWithDelete emailEdit;
	
	@ViewInject(value = R.id.user_register_password)
	private EditTextWithDelete passwordEdit;
	
	@ViewInject(value = R.id.user_register_nickname)
	private EditTextWithDelete nicknameEdit;
	
	@ViewInject(value = R.id.user_register_confirm_password)
	private EditTextWithDelete confirmEdit;
	
	@ViewInject(value = R.id.user_register_submit)
	private Button submitBtn;
	
	/**
	 * Values read from the fields at submit time; the handler reuses emailStr and passwordStr for
	 * the login that follows a successful registration.
	 */
	private String emailStr = "", passwordStr = "", nicknameStr = "", confirmPwdStr = "";

	private UserBlf userService;
	public Handler handler;
	public ProgressDialog pDialog;
	/**
	 * Class name of an activity in this app to open after login, and the bundle forwarded to it;
	 * both stay null when the intent lacks these extras.
	 */
	private String tragetName;
	private Bundle tragetBundle;
	
	/**
	 * Readiness flags written only by the text watchers; the submit button is enabled while all
	 * four are true and disabled otherwise.
	 */
	private boolean isInputEmail = false;
	private boolean isInputPassword = false;
	private boolean isInputNickname = false;
	private boolean isinputConfirm = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initHandle must run before initView, because initView passes the handler
		// to UserBlf, which delivers its replies there.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	public void prepareParams() {
		Intent in = getIntent();
		if(in!=null)
		{
			tragetName = in.getStringExtra("tragetName");
			tragetBundle = in.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		pDialog = new ProgressDialog(UserCommonRegister.this);
		pDialog.setMessage(getString(R.string.please_wait));

		top_text.setText(R.string.user_register_title);
		backImg.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On a "true" register reply the progress dialog stays up and a login is chained
				// at once. On any other result the dialog closes and a non-empty server message is
				// shown.
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle data = (Bundle) msg.obj;
					if (data != null) {
						String result = data.getString("result");
						String message = data.getString("message");
						if ("true".equals(result)) {
							userService.requestLogin(emailStr, passwordStr, "1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message, UserCommonRegister.this);
							}
						}
					}
				} else if (msg.what == UserBlf.USER_LOGIN) {
					// The login reply always closes the dialog first. On success it saves the
					// returned user entity and sets the shared UserBlf.isLogin flag before
					// navigating.
					pDialog.dismiss();
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					UserInfoEntity userinfo = new UserInfoEntity();
					userinfo = (UserInfoEntity) data.getSerializable("userInfoEntity");
					if ("true".equals(result)) {
						userService.saveUserInfo(userinfo);
						UserBlf.isLogin = true;
						if(tragetName!= null && !"".equals(tragetName))
						{
							Intent in = null;
							in = new Intent();
							// The ComponentName resolves tragetName as a class inside this app's
							// package, and the caller's bundle is passed on under the same
							// "tragetBundle" key.
							in.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							in.putExtra("tragetBundle",tragetBundle);
							startActivity(in);
						}
						// This screen finishes whether or not a target was started. Any other
						// sign-in screens still held in their static instance fields are finished
						// too, so Back does not return to them.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserCommonLogin.instance != null){
							UserCommonLogin.instance.finish();
						}
					} else {
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, UserCommonRegister.this);
						}
					}
				} else {
					// Any other message kind only dismisses the progress dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserBlf(this, handler);
			
		emailEdit.addTextChangedListener(emailTextWatcher);
		
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		
		nicknameEdit.addTextChangedListener(nickTextWatcher);
		
		confirmEdit.addTextChangedListener(confirmTextWatcher);
		
	}
	
	/**
	 * 返回
	 * 
	 * @param view
	 */
	@Event(value=R.id.top_back_rl)
	private void top_back_rlClick(View view) {
		onBackPressed();
	}
	
	public TextWatcher emailTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		// Any non-empty text counts here; the email format is checked only at submit, by isEmail.
		public void afterTextChanged(Editable s) {
			if(s.length()>0){
				isInputEmail = true;
			}else{
				isInputEmail = false;
			}
			// The same four-flag test is repeated in every watcher, so a rule change must be made
			// in all four. For example, with email, nickname and confirm filled but a 5-character
			// password, isInputPassword stays false and the button remains disabled with the
			// unclickable background.
			if(isInputEmail && isInputPassword && isInputNickname && isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			// At least 6 characters, with no upper limit.
			if(s.length()>=6){
				isInputPassword = true;
			}else{
				isInputPassword = false;
			}
			if(isInputEmail && isInputPassword && isInputNickname && isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	public TextWatcher nickTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			int snum = s.length();
			// The range is inclusive: 4 and 14 characters pass, while 3 or 15 fail.
			if(snum >=4 && snum <= 14){
				isInputNickname = true;
			}else{
				isInputNickname = false;
			}
			if(isInputEmail && isInputPassword && isInputNickname && isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	public TextWatcher confirmTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			// Only non-emptiness is checked here; equality with the password is checked at submit.
			if(s.length()>0){
				isinputConfirm = true;
			}else{
				isinputConfirm = false;
			}
			if(isInputEmail && isInputPassword && isInputNickname && isinputConfirm){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 注册按钮提交
	 * 
	 * @param view
	 */
	@Event(value=R.id.user_register_submit)
	private void user_register_submitClick(View view) {
		// The click is ignored when isFastDoubleClick reports a rapid repeat, so a quick second
		// tap sends no second register request.
		if(!ScreenOperationUtil.isFastDoubleClick()){
			emailStr = emailEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			nicknameStr = nicknameEdit.getText().toString();
			confirmPwdStr = confirmEdit.getText().toString();
			// Email format is checked first, then the password match. Each failure shows a toast
			// and returns before the dialog opens, so no request is sent.
			if(!isEmail(emailStr)){
				MyToast.getInstance().showToast("邮箱格式不正确", UserCommonRegister.this);
				return;
			}
			if(!passwordStr.equals(confirmPwdStr)){
				MyToast.getInstance().showToast("两次输入的密码不一样", UserCommonRegister.this);
				return;
			}
			pDialog.show();
			UserInfoEntity userEntity = new UserInfoEntity();
			userEntity.setType("0");// 0 邮箱注册
			// The email doubles as the user ID and is also the login name used by the chained
			// login.
			userEntity.setUserId(emailStr);
			userEntity.setPassword(passwordStr);
			userEntity.setUserName(nicknameStr);
			userEntity.setEmail(emailStr);
			userService.requestRegister(userEntity);
		}
	}
	/**
	 * Local part: letters, digits, underscore, hyphen or dot. After the @ comes either a bracketed
	 * prefix of three dotted number groups or one or more dot-terminated labels. The ending is 2
	 * to 4 letters or 1 to 3 digits, plus an optional closing bracket. A last label of five
	 * letters fails, because no alternative allows more than four letters after the final dot.
	 */
	public boolean isEmail(String strEmail){    
	    String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";   
	    // The pattern is compiled on every call, and matches() requires the whole string to fit
	    // rather than a substring.
	    Pattern p = Pattern.compile(strPattern);
	    Matcher m = p.matcher(strEmail);
	    return m.matches();
	}
	
}
