/*
 * Email-and-password sign-in screen driven by a presenter. Text changes in the two fields feed a
 * combined stream that enables the login button once both fields are non-empty. A tap on the
 * button checks that the account is an email before it calls presenter.login. The presenter's
 * outcome arrives through the view callbacks, and onLoginSuccess closes the screen. The screen
 * also closes on any "login" event from RxBus, which the register and password-update screens post
 * when they succeed.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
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
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class UserCommonLogin extends BaseMvpActivity<UserPresenter> implements View.OnClickListener, UserContract.UserView {
    @BindView(R.id.user_login_account)
    JmEditText accountEdit;
    @BindView(R.id.user_login_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_login_btn)
    Button loginBtn;
    @BindView(R.id.user_register_btn)
    TextView registerBtn;
    @BindView(R.id.user_updatepass_txt)
    TextView updateBtn;
    @BindView(R.id.top_toolbar)
    JmTopBar mTopBar;

    @Override
    protected int getLayoutId() {
        return R.layout.user_common_login;
    }

    @Override
    protected void initEvents() {
        bindTextWatchers();
        observeInputs();
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        mTopBar.setOnLeftClickListener(this::onBackPressed);
    }

    /**
     * Both fields use filter mode 1, while the register screen passes 3 for its password fields.
     */
    private void bindTextWatchers() {
        TextWatcher accountWatcher = TextFilterUtils.FilterTextWatcher.create(1, accountEdit);
        TextWatcher passwordWatcher = TextFilterUtils.FilterTextWatcher.create(1, passwordEdit);
        accountEdit.addTextChangedListener(accountWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        Observable.combineLatest(
                RxTextView.textChanges(accountEdit),
                RxTextView.textChanges(passwordEdit),
                UserCommonLogin::isLoginInputValid
        )
                .compose(bindToLifecycle())
                .subscribe(this::updateLoginButton);
    }

    /**
     * This only checks that the fields are not empty. The email format is checked later in
     * onClick, so a non-email account with a password still enables the button.
     */
    private static Boolean isLoginInputValid(CharSequence account, CharSequence password) throws Exception {
        return account.length() > 0
                && password.length() > 0
                ;
    }

    /**
     * The background changes together with the enabled state, so a disabled button also looks
     * disabled.
     */
    private void updateLoginButton(Boolean valid) throws Exception {
        loginBtn.setEnabled(valid);
        loginBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Subscribing to the "login" topic means a successful register or password update closes
        // this screen as well. The event payload is ignored.
        RxBus.getInstance().observe("login")
            .compose(bindToLifecycle())
            .subscribe(this::onLoginEvent);
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        finish();
    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                // The format check runs only when the button is tapped. If it fails, a toast is
                // shown and the presenter is never called.
                if (!InputValidator.isEmail(accountEdit.getText().toString())) {
                    ToastUtils.show(R.string.user_common_login_email_error);
                    return;
                }
                // "0" is the login type passed here; UserGroupLogin passes "1" for its phone
                // login.
                presenter.login("0");
                break;
            case R.id.user_register_btn:
                startActivity(new Intent(UserCommonLogin.this, UserCommonRegister.class));
                break;
            case R.id.user_updatepass_txt:
                Intent intent = new Intent(UserCommonLogin.this, UserCommonUpdatePass.class);
                // The typed account is passed as loginEmail, which UserCommonUpdatePass reads to
                // prefill its account field.
                intent.putExtra("loginEmail", getLoginId());
                startActivity(intent);
                // Both fields are cleared after the update screen starts. That screen already has
                // the account value from the extra, so coming back here shows an empty form.
                accountEdit.setText("");
                passwordEdit.setText("");
                break;
            default:

        }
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
        ToastUtils.show(R.string.user_email_error);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void setPassword(String result) {
        // This shows the text it receives as a toast and leaves the password field unchanged.
        ToastUtils.show(result);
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
