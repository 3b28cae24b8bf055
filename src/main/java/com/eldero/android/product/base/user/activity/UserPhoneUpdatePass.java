/*
 * Resets the password for the phone number passed in the intent, then signs the user in with the
 * new password. The user types a six-digit code and a new password, and the two text watchers
 * enable the submit button only when both are valid. Submit sends an update request through
 * UserBlf, and the replies come back to one Handler under the message codes USER_PHONECODE,
 * USER_UPDATE and USER_LOGIN. A successful update starts a login with the same phone and password.
 * A successful login saves the user, opens the optional target activity and closes this screen and
 * the other login screens. A 60-second CountDownTimer locks the resend-code button between
 * requests.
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

/**
 * 忘记密码
 */
@ContentView(value = R.layout.user_phone_update_pass)
@SuppressLint("HandlerLeak")
public class UserPhoneUpdatePass extends BaseActivity{

	@ViewInject(R.id.sendcode_btn)
	public Button sendcodeBtn;
	@ViewInject(R.id.top_back_rl)
	public RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.top_arrow_back_img)
	public ImageView backImg;
	@ViewInject(R.id.user_register_code)
	public EditTextWithDelete codeEdit;
	@ViewInject(R.id.user_register_password)
	public EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_register_submit)
	public Button submitBtn;
	
	/**
	 * Static handle to the live screen; onDestroy clears it only if it still points to this
	 * object, so destroying an older instance leaves a newer one's reference intact.
	 */
	public static UserPhoneUpdatePass instance;
	/**
	 * Static and shared by every instance of this screen, but replaced in each initView call; it
	 * is the same timer that onDestroy cancels.
	 */
	public static MyCount myCount;
	public ProgressDialog pDialog;
	
	public Handler handler;
	private UserBlf userService;

	private String phoneStr = "";
	private String tragetName;
	private String codeStr = "";
	private String passwordStr = "";
	/**
	 * The watchers combine this flag with isInputCode, so each watcher sees the other field's last
	 * state when deciding whether submit is enabled.
	 */
	private boolean isInputCode = false;
	private boolean isinputPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		instance = this;
		prepareParams();
		findViewById();
		// initHandle must come before initView, because initView builds UserBlf with the handler;
		// reversing them would give UserBlf a null handler.
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so handleMessage cannot touch the dialog or views after the screen
		// is gone.
		handler.removeCallbacksAndMessages(null);
		myCount.cancel();
		if (instance == this) {
			instance = null;
		}
	}
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			// Overwrites the empty default with null when the extra is absent, and that value is
			// then sent as both user id and phone.
			phoneStr = intent.getStringExtra("phone");
			tragetName = intent.getStringExtra("tragetName");
			Log.i("fpp123","phoneStr"+phoneStr+"tragetName"+tragetName);
		}
	}

	private void findViewById(){
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_phone_updatepass);
		backImg.setVisibility(View.VISIBLE);
	}

	public void initHandle() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// The update reply carries a Bundle with "result" and "message"; on "true" the
				// dialog stays open, because the login request that follows reuses it until
				// USER_LOGIN arrives.
				if (msg.what == UserBlf.USER_UPDATE) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if ("true".equals(result)) {
							MyToast.getInstance().showToast("修改密码成功",context);
							userService.requestLogin(phoneStr, passwordStr, "1");
						}else{
							pDialog.dismiss();
							if(message!=null&&!"".equals(message)){
								MyToast.getInstance().showToast(message,UserPhoneUpdatePass.this);
							}
						}
					}
				}else if (msg.what == UserBlf.USER_PHONECODE) {
					// Here the reply object is a String, not a Bundle; on failure the button that
					// sendcode_btnClick disabled is enabled again.
					String phoneCode = (String) msg.obj;
					pDialog.dismiss();
					if ("true".equals(phoneCode)) {
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();
					} else {
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail),UserPhoneUpdatePass.this);
					}
				}else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					// Unlike the update branch, this bundle is read without a null check.
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					if ("true".equals(result)) {
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new ScreenOperationUtil().closeSoftInput(UserPhoneUpdatePass.this);
						if(tragetName!=null&&!"".equals(tragetName)){
							Intent intent = new Intent();
							// The target is treated as a full class name inside this app's own
							// package.
							intent.setComponent(new ComponentName(UserPhoneUpdatePass.this.getPackageName(),new String(tragetName)));
							startActivity(intent);
						}
						finish();
						// Closes the other login screens through their static instances, so
						// pressing back after login does not return to them.
						if(UserPhoneRegisterOne.instance!=null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance!=null){
							UserPhoneLogin.instance.finish();
						}
						if(UserGroupLogin.instance!=null){
							UserGroupLogin.instance.finish();
						}
					}else{
						if(message!=null&&!"".equals(message)){
							MyToast.getInstance().showToast(message,UserPhoneUpdatePass.this);
						}
					}
				}else{
					// Any other message code only dismisses the dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserBlf(this, handler);
		// 60,000 ms in total, ticking every 1,000 ms; it starts as soon as the screen opens, so
		// resend stays locked for the first minute.
		myCount = new MyCount(60*1000,1000);
		myCount.start();
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View view){
         onBackPressed();
	}

	@Event(R.id.sendcode_btn)
	private void sendcode_btnClick(View view){
		// The fast-double-click guard keeps a quick second tap from sending a second code request.
		if(!ScreenOperationUtil.isFastDoubleClick()){
			pDialog.show();
			sendcodeBtn.setEnabled(false);
			userService.requestPhoneCode(phoneStr);
		}
	}
	
	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View view){
		if(!ScreenOperationUtil.isFastDoubleClick()){
			// Kept in fields because the USER_UPDATE branch reuses passwordStr to log in after the
			// reset.
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			pDialog.show();
			UserInfoEntity	userinfo = new UserInfoEntity();
			userinfo.setType("1");
			// The phone number serves as both user id and phone, and type "1" matches the type
			// later passed to requestLogin.
			userinfo.setUserId(phoneStr);
			userinfo.setPassword(passwordStr);
			userinfo.setCode(codeStr);
			userinfo.setPhone(phoneStr);

			userService.requestUpdate(userinfo);
		}
	}
	
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, this restores the resend button's colour, text, enabled
			// state and background.
			sendcodeBtn.setTextColor(getResources().getColor(R.color.app_theme_color));
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example, 45,300 ms left shows "45 秒后重发".
			sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发");
		}
	}
	
	//验证码监听
	public TextWatcher codeTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			// Only exactly six characters count as a code, so 5 or 7 characters disable submit.
			if (editable.length() == 6) {
				isInputCode = true;
			} else {
				isInputCode = false;
			}

			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	//密码监听
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable editable) {
			// Any non-empty password is accepted; no length or content rule is applied.
			if (editable.length() > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}

			if (isInputCode && isinputPassword) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
}
