/*
 * Runs a phone-only login screen. onCreate runs its setup steps in a fixed order: it reads the
 * target extras, builds the progress dialog and title, creates the handler, and then creates
 * UserBlf with that handler. UserBlf gets whatever handler exists at that moment, so initHandle
 * must run before initView. Text watchers enable the login button, and the click sends
 * requestLogin. The USER_LOGIN reply is handled in the handler: on success it saves the user, sets
 * UserBlf.isLogin, opens the activity named by tragetName with tragetBundle, and finishes.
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
import com.eldero.android.product.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户登录
 * 
 */
@ContentView(R.layout.user_phone_login)
public class UserPhoneLogin extends BaseActivity {
	/**
	 * Follows the same lifecycle as other screens: set in onCreate, and cleared in onDestroy only
	 * while it still refers to this activity.
	 */
	public static UserPhoneLogin instance=null;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.top_arrow_back_img)
	private ImageView backImg;
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn;
	@ViewInject(R.id.user_register_txt)
	private TextView registerBtn;
	@ViewInject(R.id.user_updatepass_txt)
	private TextView updatepassBtn;
	@ViewInject(R.id.top_title_txt)
	private TextView top_text;
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;

	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	public ProgressDialog pDialog;
	private UserBlf userService;
	private UserInfoEntity userInfoEntity=new UserInfoEntity();
	
	private Bundle tragetBundle;
	private String tragetName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		// These calls depend on each other. The handler dismisses pDialog, which findViewById
		// creates, and initView hands the handler to UserBlf.
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages keeps a late login reply from touching the dismissed dialog or
		// a finished activity.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
	}
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
			// Logs the received target for debugging. Both values may be null when the screen is
			// opened without them.
			Log.i("fpp123", "tragetName"+tragetName+"tragetBundle"+tragetBundle);
		}
	}
	
	private void findViewById() {
		// The dialog must exist before any message arrives, because the handler dismisses it
		// unconditionally.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));

		top_text.setText(R.string.user_login_title);
		backImg.setVisibility(View.VISIBLE);
	}

	public Handler handler;

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {

		// Every message dismisses the dialog, but only USER_LOGIN is acted on further.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				pDialog.dismiss();
				if (msg.what==UserBlf.USER_LOGIN) {
					Bundle data = (Bundle) msg.obj;
					String result = data.getString("result");
					String message = data.getString("message");
					userInfoEntity = (UserInfoEntity) data
							.getSerializable("userInfoEntity");
					if (message!=null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, UserPhoneLogin.this);
					}
					// Only the exact string "true" counts as success. Any other value, including
					// null, keeps the user on this screen.
					if ("true".equals(result)) {
						//保存登录信息
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new ScreenOperationUtil().closeSoftInput(UserPhoneLogin.this);
						if(tragetName!= null && !"".equals(tragetName)){
							Intent intent = new Intent(); 
					         // Opens the target class inside this app's package and forwards the
					         // bundle under the "tragetBundle" extra.
					         intent.setComponent(new ComponentName(getPackageName(),new String(tragetName)));
					         intent.putExtra("tragetBundle",tragetBundle);
					         startActivity(intent); 
						}
						// Finishing here removes the login screen from the back stack once login
						// succeeds.
						finish();
					}
				}
				
			}
		};
	}

	private void initView() {
		// Must follow initHandle, otherwise UserBlf would receive a null handler.
		userService=new UserBlf(UserPhoneLogin.this, handler);
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}


	@Event(value={R.id.top_back_rl})
	private void top_back_rlClick(View view){
		new ScreenOperationUtil().closeSoftInput(UserPhoneLogin.this);
		onBackPressed();
	}
	
	@Event(value={R.id.user_login_btn})
	private void user_login_btnClick(View view){
		String account=accountEdit.getText().toString();
		String password=passwordEdit.getText().toString();
		pDialog.show();
		// The dialog stays up until the USER_LOGIN reply reaches the handler. The type passed is
		// "1".
		userService.requestLogin(account, password, "1");
	}
	
	@Event(value={R.id.user_register_txt})
	private void user_register_txtClick(View view){
		Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
		intent.putExtra("tragetName", tragetName);
		intent.putExtra("tragetBundle", tragetBundle);
		// An empty accountnum starts registration with no number, while the reset path passes the
		// typed number.
		intent.putExtra("accountnum", "");
		startActivity(intent);
	}
	
	@Event(value={R.id.user_updatepass_txt})
	private void user_updatepass_txtClick(View view){
		String account=accountEdit.getText().toString();
		if (!"".equals(account) && account != null) {
			// Only the length is checked here, so any 11-character input opens the reset flow.
			if(account.length()==11){
				Intent intent = new Intent(UserPhoneLogin.this,
						UserPhoneRegisterOne.class);
				intent.putExtra("tragetName", tragetName);
				intent.putExtra("tragetBundle", tragetBundle);
				intent.putExtra("accountnum", account);
				startActivity(intent);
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
	
	
	// 帐号输入监听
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
			// Exactly 11 characters are needed. Deleting one character from a full number disables
			// the button again.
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

	// 密码输入监听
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
			// Any non-empty password counts. Clearing the field disables the button even if the
			// account is valid.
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
}
