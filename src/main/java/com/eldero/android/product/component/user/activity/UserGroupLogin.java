/*
 * Phone-number sign-in screen that can also start third-party sign-in through the SinaWeibo, QQ
 * and Wechat platforms. Account and password feed a combined stream that enables the login button
 * only for an 11-character account with a non-empty password. Each login path shows a shared
 * progress dialog and passes a login-type code to the presenter. showInvalidLoginId,
 * onLoginSuccess and setPassword dismiss that dialog. Like UserCommonLogin, the screen finishes
 * when a "login" event arrives from RxBus.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;
import com.eldero.android.product.input.LoginEvent;
import com.eldero.android.product.input.RxBus;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class UserGroupLogin extends BaseMvpActivity<UserPresenter> implements UserContract.UserView {

    @BindView(R.id.user_login_account)
    JmEditText accountEdit;
    @BindView(R.id.user_login_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_login_btn)
    Button loginBtn;
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    /**
     * This holds the most recently shown dialog and stays null until the first login attempt,
     * which is why every dismiss is guarded by a null check.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.user_group_login;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        RxBus.getInstance().observe("login")
                .compose(bindToLifecycle())
                .subscribe(this::onLoginEvent);
    }

    @Override
    protected void initEvents() {
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        bindInputs();
    }

    @SuppressLint("CheckResult")
    private void bindInputs() {
        Observable.combineLatest(
                RxTextView.textChanges(accountEdit),
                RxTextView.textChanges(passwordEdit),
                UserGroupLogin::isLoginInputValid
        )
                .compose(bindToLifecycle())
                .subscribe(this::updateLoginButton);
    }

    /**
     * Only the length is checked: "12345678901" with any password enables the button, while 10 or
     * 12 characters disable it. The phone format itself is checked by isPhone only in
     * updatepassClick.
     */
    private static Boolean isLoginInputValid(CharSequence account, CharSequence password) throws Exception {
        return account.length() == 11
                && password.length() > 0;
    }

    private void updateLoginButton(Boolean valid) throws Exception {
        loginBtn.setEnabled(valid);
        loginBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }


    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    public void loginClick(View view) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
        // Touching outside only cancels the dialog; presenter.login below still runs.
        progressDialog.setCanceledOnTouchOutside(true);
        // "1" is the type for password login on this screen; the social paths pass "3", "2" and
        // "5".
        presenter.login("1");
    }

    public void sinaClick(View view) {
        loginWith(SinaWeibo.NAME, "3");
    }


    public void qqClick(View view) {
        loginWith(QQ.NAME, "2");
    }

    public void wechatClick(View view) {
        //去授权
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // the catch branch handles that case. The null check covers a null result.
            PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (info == null) {
                ToastUtils.show(R.string.userlogin_install_noapp);
            } else {
                loginWith(Wechat.NAME, "5");
            }
        } catch (Exception e) {
            ToastUtils.show(R.string.userlogin_install_noapp);
        }
    }


    private void loginWith(String name, String loginType) {
        // The dialog is shown only while the window has focus; without focus, authorize still runs
        // but with no dialog.
        if (hasWindowFocus()) {
            progressDialog = ProgressDialog.show(UserGroupLogin.this, "", getString(R.string.please_wait));
            progressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.authorize(name, loginType);
    }


    public void updatepassClick(View view) {
        // The typed account must pass isPhone before it is forwarded as phoneStr. Otherwise the
        // phone error toast is shown and no screen starts.
        if (!InputValidator.isPhone(getLoginId())) {
            showInvalidLoginId();
        } else {
            startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("phoneStr",getLoginId()));
        }
    }

    public void registerClick(View view) {
        startActivity(new Intent(UserGroupLogin.this, UserPhoneRegisterOne.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing on resume closes a dialog that was left open when the user comes back from
        // another screen or app.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        finish();
    }

    @Override
    public String getLoginId() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public void showInvalidLoginId() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.show(R.string.user_phone_error);
    }

    @Override
    public void onLoginSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    public void setPassword(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null or empty result only closes the dialog; any other text is also shown as a toast.
        if (result != null && !"".equals(result)) {
            ToastUtils.show(result);
        }
    }

    @Override
    public void onVerifyResult(String result) {

    }

    @Override
    public void setLoginId(String loginId) {

    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void onSubmitDone() {

    }
}
