/*
 * Runs the phone-and-password login screen. RxBinding text streams keep the login button enabled
 * only for an 11-character account and a non-empty password, and button clicks are sent to the
 * presenter or to other screens. A login click shows a progress dialog when the window has focus
 * and then calls presenter.login. The callbacks showInvalidLoginId, onLoginSuccess and showMessage
 * each dismiss that dialog before finishing or showing a toast. The screen also closes itself on a
 * "login" event from RxBus, which the registration and password-update screens post after success.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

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
import com.eldero.android.product.input.TextFilterUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class UserPhoneLogin extends BaseMvpActivity<UserPresenter>
                                    implements UserContract.UserView {

    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;
    @BindView(R.id.user_login_account)
    JmEditText accountEdit;
    @BindView(R.id.user_login_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_login_btn)
    Button loginBtn;
    @BindView(R.id.user_register_txt)
    TextView registerBtn;
    @BindView(R.id.user_updatepass_txt)
    TextView updatePassBtn;

    /**
     * Set only when a login click arrives while the window has focus, so it can be null or hold an
     * earlier dialog that is already dismissed. For that reason the callbacks check for null
     * before dismissing it.
     */
    private ProgressDialog progressDialog;
    private TextWatcher accountWatcher, passwordWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initView() {
        bindTextWatchers();
        observeInputs();
        bindClicks();
    }

    private void bindTextWatchers() {
        accountWatcher = TextFilterUtils.FilterTextWatcher.create(3, accountEdit);
        passwordWatcher = TextFilterUtils.FilterTextWatcher.create(3, passwordEdit);
        accountEdit.addTextChangedListener(accountWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so
        // combineLatest produces a value at once. The button therefore starts in the right state
        // instead of waiting for the first keystroke.
        Observable.combineLatest(
                RxTextView.textChanges(accountEdit),
                RxTextView.textChanges(passwordEdit),
                UserPhoneLogin::isLoginInputValid)
                .compose(bindToLifecycle())
                .subscribe(this::setLoginEnabled);
    }

    /**
     * Checks length only, not content. A 10-character account keeps the button disabled, while
     * exactly 11 characters plus a one-character password enables it. The phone-format check
     * happens only on the update-password path.
     */
    private static Boolean isLoginInputValid(CharSequence account, CharSequence password) throws Exception {
        return account.length() == 11 && password.length() > 0;
    }

    /**
     * Keeps the enabled flag and the background drawable in step, so a disabled button also looks
     * unclickable.
     */
    private void setLoginEnabled(Boolean enabled) throws Exception {
        loginBtn.setEnabled(enabled);
        loginBtn.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        // 登录逻辑
        RxView.clicks(loginBtn)
                .compose(bindToLifecycle())
                .subscribe(this::onLoginClick);
        // 注册逻辑
        RxView.clicks(registerBtn)
                .compose(bindToLifecycle())
                .subscribe(this::onRegisterClick);
        // 更新密码
        RxView.clicks(updatePassBtn)
                .compose(bindToLifecycle())
                .subscribe(this::onUpdatePassClick);

    }

    /**
     * 账户密码登录
     */
    private void onLoginClick(Object o) throws Exception {
        // The dialog is shown only while the window has focus. Without focus the login request is
        // still sent, just with no dialog.
        if (hasWindowFocus()) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
            // Tapping outside closes the dialog. Nothing here links that to the pending request,
            // so the request carries on.
            progressDialog.setCanceledOnTouchOutside(true);
        }
        presenter.login("1");
    }

    /**
     * 注册逻辑
     */
    private void onRegisterClick(Object o) throws Exception {
        startActivity(new Intent(this, UserPhoneRegisterOne.class));
    }
    /**
     * 修改密码
     */
    private void onUpdatePassClick(Object o) throws Exception {
        // The typed account must pass InputValidator.isPhoneNumber before moving on. Otherwise the
        // same error toast used for invalid logins is shown.
        if (!InputValidator.isPhoneNumber(getLoginId())) {
            showInvalidLoginId();
        } else {
            // The "phoneStr" extra switches UserPhoneRegisterOne into its update mode, where the
            // phone is pre-filled and locked.
            startActivity(new Intent(this,UserPhoneRegisterOne.class).putExtra("phoneStr",getLoginId()));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        // Finishes this screen on any "login" event. UserPhoneRegisterTwo and UserPhoneUpdatePass
        // post that event on success, so this form does not stay behind them.
        RxBus.getInstance().observe("login")
                .compose(bindToLifecycle())
                .subscribe(this::onLoginEvent);
    }
    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        finish();
    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void onComplete() {

    }
    @Override
    public String getLoginId() {
        // Returns the raw account text as typed, with no trimming.
        return accountEdit.getText().toString();
    }
    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }
    /**
     * Name and code are not collected on this screen, so both getters return empty strings.
     */
    @Override
    public String getName() {
        return "";
    }
    @Override
    public String getCode() {
        return "";
    }
    @Override
    public void onSendCodeResult(String resultMsg) {

    }
    @Override
    public void showInvalidLoginId() {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        ToastUtils.show(R.string.user_phone_error);
    }
    @Override
    public void onLoginSuccess() {
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        finish();
    }
    @Override
    public void onError(String msg) {

    }
    @Override
    public void showMessage(String message) {
        // Any message from the presenter also ends the waiting state, because the dialog is
        // dismissed before the toast appears.
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        ToastUtils.show(message);
    }

}
