/*
 * Account registration screen with email, nickname, password and confirmation fields, each with
 * its own input filter. Together the four fields drive a combined stream that enables the submit
 * button only when all of them are non-empty. A submit tap runs a fixed chain of checks, shows a
 * toast for the first one that fails, and calls presenter.register only when all of them pass. On
 * onLoginSuccess the screen posts a "login" event on RxBus and then finishes. UserCommonLogin and
 * UserGroupLogin observe that event and close as well.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseMvpActivity;
import com.eldero.android.complat.utils.InputValidator;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmEditText;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.UserContract;
import com.eldero.android.product.component.user.UserPresenter;
import com.eldero.android.product.input.RxBus;
import com.eldero.android.product.input.TextFilterUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

public class UserCommonRegister extends BaseMvpActivity<UserPresenter> implements UserContract.UserView {
    @BindView(R.id.user_register_email)
    JmEditText emailEdit;
    @BindView(R.id.user_register_nickname)
    JmEditText nicknameEdit;
    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_register_confirm_password)
    JmEditText confirmEdit;
    @BindView(R.id.user_register_submit)
    Button submitBtn;
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.user_common_register;
    }

    @Override
    protected void initEvents() {
        bindTextWatchers();
        observeInputs();
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        String password1 = getPassword();
        String password2 = confirmEdit.getText().toString();
        // The checks run in this order and stop at the first failure. Example: a valid email,
        // nickname "abc" and password "abc12" fail the length check and show the length toast, so
        // the confirm match is never compared.
        if (!InputValidator.isEmail(emailEdit.getText())) {
            ToastUtils.show(R.string.user_email_error);
        } else if (InputValidator.hasChinese(nicknameEdit.getText().toString()) || !InputValidator.isNotEmpty(nicknameEdit.getText().toString())) {
            ToastUtils.show(R.string.user_common_register_nickname_error);
        } else if (passwordEdit.getText().length() < 6) {
            ToastUtils.show(R.string.user_common_register_password_error_length);
        } else if (!InputValidator.isNotEmpty(passwordEdit.getText().toString())
                || InputValidator.hasChinese(passwordEdit.getText().toString())) {
            ToastUtils.show(R.string.user_common_register_password_error);
        } else if (!password1.equals(password2)) {
            ToastUtils.show(R.string.user_confirm_password_fail);
        } else {
            // UserCommonUpdatePass calls the same presenter method with false as the second
            // argument.
            presenter.register("0",true);
        }

    }


    private void bindTextWatchers() {
        // The email and both password fields use filter mode 3, and the nickname uses mode 2.
        TextWatcher emailWatcher = TextFilterUtils.FilterTextWatcher.create(3, emailEdit);
        TextWatcher nicknameWatcher = TextFilterUtils.FilterTextWatcher.create(2, nicknameEdit);
        TextWatcher passwordWatcher = TextFilterUtils.FilterTextWatcher.create(3, passwordEdit);
        TextWatcher confirmWatcher = TextFilterUtils.FilterTextWatcher.create(3, confirmEdit);
        emailEdit.addTextChangedListener(emailWatcher);
        nicknameEdit.addTextChangedListener(nicknameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        confirmEdit.addTextChangedListener(confirmWatcher);
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        // combineLatest waits for all four streams, and textChanges gives each field's current
        // text on subscribe. The button state is therefore computed immediately and again after
        // every later edit.
        Observable.combineLatest(
                RxTextView.textChanges(emailEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(confirmEdit),
                RxTextView.textChanges(nicknameEdit),
                UserCommonRegister::isRegisterInputValid
        )
                .compose(bindToLifecycle())
                .subscribe(this::updateSubmitButton);
    }

    /**
     * This only checks that each field has at least one character; format, length and match rules
     * are left to onSubmitClick. The parameters follow the stream order above, so the first one is
     * the email even though it is named account.
     */
    private static Boolean isRegisterInputValid(CharSequence account, CharSequence password, CharSequence confirm, CharSequence nickname) throws Exception {
        return account.length() > 0
                && password.length() > 0
                && confirm.length() > 0
                && nickname.length() > 0;
    }

    private void updateSubmitButton(Boolean valid) throws Exception {
        submitBtn.setEnabled(valid);
        submitBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getLoginId() {
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getName() {
        return nicknameEdit.getText().toString();
    }

    @Override
    public void showInvalidLoginId() {
        ToastUtils.show(R.string.user_email_error);
    }

    @Override
    public void onLoginSuccess() {
        // Posting "login" lets the login screens that observe it close too, and then this screen
        // finishes.
        RxBus.getInstance().post("login", null);
        finish();
    }

    @Override
    public void setPassword(String result) {
        ToastUtils.show(result);
    }

    @Override
    public void onVerifyResult(String result) {

    }

    @Override
    public void setLoginId(String loginId) {

    }

    @Override
    public String getCode() {
        // This returns an empty string, while UserCommonLogin returns null from the same method.
        return "";
    }

    @Override
    public void onSubmitDone() {

    }
}
