/*
 * Resets a password with a code mailed to the account passed in as "loginid", then signs the user
 * in. The send-code button requests a mail code. On success it is greyed out while a 60-second
 * countdown relabels it each second and re-enables it at the end. Submit is enabled only while the
 * code is exactly 6 characters and the password is non-empty. Submit sends an update request, and
 * on success a login with the new password is chained. The static instance and myCount fields are
 * shared across instances, and onDestroy clears them only when this activity is still the current
 * instance.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.eldero.android.product.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.user_common_update_pass)
public class UserCommonUpdatePass extends BaseActivity {
	
	@ViewInject(value = R.id.top_arrow_back_img)
	public ImageView backImg;
	
	@ViewInject(value = R.id.top_back_rl)
	private RelativeLayout backRl;
	
	@ViewInject(value = R.id.top_title_txt)
	public TextView top_text;
	
	@ViewInject(value = R.id.user_loginname)
	private TextView accounttxt;
	
	@ViewInject(value = R.id.user_register_code)
	public EditTextWithDelete codeEdit;
	
	@ViewInject(value = R.id.sendcode_btn)
	public Button sendcodeBtn;
	
	@ViewInject(value = R.id.user_register_password)
	public EditTextWithDelete passwordEdit;
	
	@ViewInject(value = R.id.user_register_submit)
	public Button submitBtn;
	
	private String loginid = "", codeStr = "",passwordStr = "";
	private String tragetName;
	private UserBlf userService;
	public Handler handler;
	public ProgressDialog pDialog;
	/**
	 * Static and replaced by every initView. The mail-code reply and onDestroy both reach the
	 * timer through this field.
	 */
	public static MyCount myCount;
	/**
	 * Set in onCreate and cleared in onDestroy, but only by the same instance.
	 */
	public static UserCommonUpdatePass instance = null;
	
	private boolean isInputCode = false;
	private boolean isinputPassword = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so handleMessage does not run against a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		// If a newer instance has already replaced instance and myCount, this older one leaves the
		// new timer running.
		if (instance == this) {
			if (myCount != null) {
				myCount.cancel();
			}
			instance = null;
		}
	}

	@Override
	public void prepareParams() {
		Intent in = getIntent();
		if(in!=null){
			// loginid is where the code is mailed, the user ID in the update request and the login
			// name afterwards. It is also shown in accounttxt.
			loginid = in.getStringExtra("loginid");
			tragetName = in.getStringExtra("tragetName");
			Log.i("fpp123","phoneStr"+loginid+"tragetName"+tragetName);
		}
	}

	private void findViewById() {
		pDialog = new ProgressDialog(UserCommonUpdatePass.this);
		pDialog.setMessage(getString(R.string.please_wait));
		
		top_text.setText(R.string.user_common_updatepass);
		accounttxt.setText(loginid);
		backImg.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// On success a toast is shown, then a login with the new password is chained; the
				// dialog stays up until the login reply.
				if(msg.what == UserBlf.USER_UPDATE){
					Bundle data = (Bundle) msg.obj;
					if (data != null) {
						String result = data.getString("result");
						String message = data.getString("message");
						if ("true".equals(result)) {
							MyToast.getInstance().showToast("修改密码成功", BaseActivity.context);
							userService.requestLogin(loginid, passwordStr, "1");
						} else {
							pDialog.dismiss();
							if(message!=null && !"".equals(message)){
								MyToast.getInstance().showToast(message, UserCommonUpdatePass.this);
							}
						}
					}
				} else if (msg.what == UserBlf.USER_MAILCODE) {
					// This reply carries a plain String in obj, not a Bundle like the other
					// replies.
					String result = (String) msg.obj;
					pDialog.dismiss();
					// On success the button is greyed, disabled and the countdown started; this
					// relies on initView having created myCount.
					if ("true".equals(result)){
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();
					}else{
						// Re-enables the button that sendcode_btnClick disabled, so the user can
						// retry at once.
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserCommonUpdatePass.this);
					}
				} else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					UserInfoEntity userinfo = new UserInfoEntity();
					userinfo = (UserInfoEntity) data.getSerializable("userInfoEntity");
					if ("true".equals(result)) {
						userService.saveUserInfo(userinfo);
						UserBlf.isLogin = true;
						new ScreenOperationUtil().closeSoftInput(UserCommonUpdatePass.this);
						if(tragetName!= null && !"".equals(tragetName)){
							Intent in = null;
							in = new Intent();
							// Unlike registration, no bundle is forwarded to the target here.
							in.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							startActivity(in);
						}
						// Finishes this screen and up to four other sign-in screens still held in
						// their static instance fields.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance != null){
							UserPhoneLogin.instance.finish();
						}
						if(UserCommonLogin.instance != null){
							UserCommonLogin.instance.finish();
						}
						if(UserGroupLogin.instance != null){
							UserGroupLogin.instance.finish();
						}
						
					}else {
						if(message!=null && !"".equals(message)){
							MyToast.getInstance().showToast(message, UserCommonUpdatePass.this);
						}
					}
				}else{
					pDialog.dismiss();
				}
			}
		};	
	}

	public void initView() {
		accounttxt.setOnKeyListener(null);
		userService = new UserBlf(this,handler);
		
		// 60000 ms in total with a tick every 1000 ms, so onTick runs about sixty times before
		// onFinish restores the button.
		myCount = new MyCount(60000, 1000);
		
		sendcodeBtn.setEnabled(true);
		sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		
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
	
	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	@Event(value=R.id.sendcode_btn)
	private void sendcode_btnClick(View view) {
		if(!ScreenOperationUtil.isFastDoubleClick()){
			pDialog.show();
			// Disabled before the request so repeated taps cannot send another; the reply handler
			// decides whether it stays disabled.
			sendcodeBtn.setEnabled(false);
			userService.requestMailCode(loginid);
		}
	}
	
	public TextWatcher codeTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		public void afterTextChanged(Editable s) {
			// Exactly 6 characters: 5 or 7 disable the button.
			if(s.length()==6){
				isInputCode = true;
			}else{
				isInputCode = false;
			}
			// Both watchers apply the same two-flag test, so a rule change must be made in both.
			if(isInputCode && isinputPassword){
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
			// Any non-empty password is accepted.
			if(s.length()>0){
				isinputPassword = true;
			}else{
				isinputPassword = false;
			}
			if(isInputCode && isinputPassword){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 修改密码
	 * 
	 * @param view
	 */
	@Event(value=R.id.user_register_submit)
	private void user_register_submitClick(View view) {
		if(!ScreenOperationUtil.isFastDoubleClick()){
			// The values are sent as typed, with the watchers' gating as the only check.
			// passwordStr is kept for the chained login.
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			pDialog.show();
			UserInfoEntity userEntity = new UserInfoEntity();
			userEntity.setType("0");
			userEntity.setUserId(loginid);
			userEntity.setPassword(passwordStr);
			userEntity.setCode(codeStr);
			userEntity.setPhone("");
			userService.requestUpdate(userEntity);
		}
	}
	
	/**
	 * An inner, non-static timer that updates the enclosing activity's sendcodeBtn.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Undoes what the mail-code success branch set: theme color, regain-code label,
			// enabled state and clickable background.
			sendcodeBtn.setTextColor(getResources().getColor(R.color.app_theme_color));
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates: 59400 ms left shows 59 seconds.
			sendcodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发");
		}
	}
}
