/*
 * Phone screen that requests a verification code, then acts on whether an accountnum extra was
 * passed. With one, it forwards to the password-reset screen; without one, it shows the code and
 * password fields for registration. All network calls go through UserBlf, whose results arrive as
 * messages on one handler. A successful registration triggers an automatic login. A successful
 * login saves the user, marks the session as logged in, optionally opens the target activity, and
 * closes this screen and any open login screens.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.widget.EditTextWithDelete;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机号注册第一步：获取验证码。带accountnum时为找回密码，验证码发出后到UserPhoneUpdatePass；
 * 否则在本页填写验证码和密码完成注册并登录
 */
@ContentView(R.layout.user_phone_register_one)
@SuppressLint("HandlerLeak")
public class UserPhoneRegisterOne extends BaseActivity {

	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	@ViewInject(R.id.user_register_phone)
	private EditTextWithDelete phoneEdit;
	@ViewInject(R.id.sendcode_btn)
	private Button sendcodeBtn;
	@ViewInject(R.id.user_register_linear)
	private LinearLayout registerLinear;
	@ViewInject(R.id.user_register_code)
	private EditTextWithDelete codeEdit;
	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordEdit;

	/**
	 * Static reference to the current instance. It is set in onCreate and cleared in onDestroy,
	 * and keeps the activity reachable until then.
	 */
	public static UserPhoneRegisterOne instance;
	private ProgressDialog pDialog;
	private Handler handler;
	private UserBlf userService;
	/**
	 * tragetName is a fully qualified activity class name opened after login; tragetBundle is
	 * passed on as its "tragetBundle" extra.
	 */
	private String tragetName;
	private Bundle tragetBundle;
	/**
	 * A non-empty accountnum selects password-recovery mode. prepareParams may set it to null when
	 * the extra is absent, so every check tests for both null and empty.
	 */
	private String accountnum = "";
	private String phoneStr = "", passwordStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		initHandle();
		// UserBlf receives the handler, so it must be created after initHandle; created earlier,
		// it would get null.
		userService = new UserBlf(this, handler);
		// accountnum is set only by prepareParams, so that method must have run before this check.
		if (accountnum != null && !"".equals(accountnum)) {
			top_text.setText(R.string.user_phone_updatepass);
			phoneEdit.setText(accountnum);
		} else {
			top_text.setText(R.string.user_register_title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages stops the handler from touching the dialog and views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		tragetName = intent.getStringExtra("tragetName");
		tragetBundle = intent.getBundleExtra("tragetBundle");
		accountnum = intent.getStringExtra("accountnum");
	}

	private void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Whatever the result, the dialog closes and the button is re-enabled. On "true",
				// recovery mode opens the reset screen with the phone number, and registration
				// mode reveals the code and password fields.
				if (msg.what == UserBlf.USER_PHONECODE) {
					pDialog.dismiss();
					sendcodeBtn.setEnabled(true);
					if ("true".equals(msg.obj)) {
						if (accountnum != null && !"".equals(accountnum)) {
							Intent intent = new Intent(UserPhoneRegisterOne.this, UserPhoneUpdatePass.class);
							intent.putExtra("phone", phoneStr);
							intent.putExtra("tragetName", tragetName);
							startActivity(intent);
						} else {
							registerLinear.setVisibility(View.VISIBLE);
						}
					} else {
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), UserPhoneRegisterOne.this);
					}
				} else if (msg.what == UserBlf.USER_REGISTER) {
					Bundle data = (Bundle) msg.obj;
					// On success, the dialog stays open because login follows at once and the
					// login branch closes it. Login reuses the phoneStr and passwordStr captured
					// when the code was requested and the form was submitted.
					if (data != null && "true".equals(data.getString("result"))) {
						// 注册成功后直接登录
						userService.requestLogin(phoneStr, passwordStr, "1");
					} else {
						pDialog.dismiss();
						showMessage(data);
					}
				} else if (msg.what == UserBlf.USER_LOGIN) {
					pDialog.dismiss();
					Bundle data = (Bundle) msg.obj;
					if (data != null && "true".equals(data.getString("result"))) {
						userService.saveUserInfo((UserInfoEntity) data.getSerializable("userInfoEntity"));
						UserBlf.isLogin = true;
						new ScreenOperationUtil().closeSoftInput(UserPhoneRegisterOne.this);
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// The target activity is resolved by class name in this app's package;
							// an unknown name makes startActivity throw ActivityNotFoundException.
							intent.setComponent(new ComponentName(getPackageName(), tragetName));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						// After finishing itself, it also finishes any login screens still open,
						// so Back does not return to them.
						finish();
						if (UserPhoneLogin.instance != null) {
							UserPhoneLogin.instance.finish();
						}
						if (UserGroupLogin.instance != null) {
							UserGroupLogin.instance.finish();
						}
					} else {
						showMessage(data);
					}
				} else {
					// Any other message clears the waiting state so the user can retry.
					pDialog.dismiss();
					sendcodeBtn.setEnabled(true);
				}
			}
		};
	}

	private void showMessage(Bundle data) {
		// Shows the server message only when it is present and non-empty; otherwise a failure ends
		// with no toast.
		if (data != null && data.getString("message") != null && !"".equals(data.getString("message"))) {
			MyToast.getInstance().showToast(data.getString("message"), this);
		}
	}

	@Event(R.id.top_back_rl)
	private void top_back_rlClick(View view) {
		new ScreenOperationUtil().closeSoftInput(this);
		onBackPressed();
	}

	@Event(R.id.sendcode_btn)
	private void sendcode_btnClick(View view) {
		if (ScreenOperationUtil.isFastDoubleClick()) {
			return;
		}
		phoneStr = phoneEdit.getText().toString().trim();
		// The only check is an exact length of 11 after trimming. With 10 characters, the error
		// toast shows and no request is sent.
		if (phoneStr.length() != 11) {
			MyToast.getInstance().showToast(getString(R.string.user_phone_error), this);
			return;
		}
		pDialog.show();
		// The button stays disabled until the code-result branch or the fallback branch of the
		// handler re-enables it.
		sendcodeBtn.setEnabled(false);
		userService.requestPhoneCode(phoneStr);
	}

	@Event(R.id.user_register_submit)
	private void user_register_submitClick(View view) {
		if (ScreenOperationUtil.isFastDoubleClick()) {
			return;
		}
		// The password is not trimmed but the code is, so spaces count as part of the password. If
		// either is empty, the method returns with no message.
		passwordStr = passwordEdit.getText().toString();
		String codeStr = codeEdit.getText().toString().trim();
		if ("".equals(codeStr) || "".equals(passwordStr)) {
			return;
		}
		pDialog.show();
		UserInfoEntity userinfo = new UserInfoEntity();
		// 1 手机注册
		userinfo.setType("1");
		// The phone number from the last code request serves as user id, phone and user name; the
		// field is not read again here.
		userinfo.setUserId(phoneStr);
		userinfo.setPhone(phoneStr);
		userinfo.setUserName(phoneStr);
		userinfo.setPassword(passwordStr);
		userinfo.setCode(codeStr);
		userService.requestRegister(userinfo);
	}
}
