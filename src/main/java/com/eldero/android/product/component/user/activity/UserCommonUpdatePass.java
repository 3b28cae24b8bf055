/*
 * Password reset screen that works in two steps. First the user requests a verification code for
 * an email, then enters the code and a new password twice. The send-code button is disabled while
 * a request is pending. setLoginId receives the outcome and either restores the button with an
 * error toast, or starts a 60-second CodeCountDownTimer that relabels the button each second and
 * restores it at the end. The submit button is enabled only when the account is filled, the code
 * has exactly 6 characters and both passwords are non-empty. A tap then checks the passwords and
 * calls presenter.register with false, and on success a "login" event closes the login screens.
 */
package com.eldero.android.product.component.user.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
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

public class UserCommonUpdatePass extends BaseMvpActivity<UserPresenter> implements UserContract.UserView {
    @BindView(R.id.user_loginname)
    JmEditText accountEdit;
    @BindView(R.id.user_register_code)
    JmEditText codeEdit;
    @BindView(R.id.sendcode_btn)
    Button sendCodeBtn;
    @BindView(R.id.user_register_password)
    JmEditText passwordEdit;
    @BindView(R.id.user_register_common_confirm_password)
    JmEditText passwordConfirmEdit;
    @BindView(R.id.user_register_submit)
    Button submitBtn;
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    /**
     * The timer is created in initData and started by setLoginId. onDestroy cancels it so that no
     * tick updates the button after the screen is gone.
     */
    private CodeCountDownTimer countDownTimer;
    private TextWatcher accountWatcher;
    private TextWatcher codeWatcher;
    private TextWatcher passwordWatcher;
    private TextWatcher confirmWatcher;

    @Override
    protected int getLayoutId() {
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initEvents() {
        // The value is null if the loginEmail extra is absent, and setText then receives null.
        String email = getIntent().getStringExtra("loginEmail");
        accountEdit.setText(email);
        // This guard is needed because email.length() would throw on a null email. The cursor
        // moves to the end only when there is a non-empty value.
        if (InputValidator.isNotEmpty(email)){
            accountEdit.setSelection(email.length());
        }
        observeInputs();
        bindTextWatchers();
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        sendCodeBtn.setOnClickListener(this::onSendCodeClick);
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void onSendCodeClick(View v) {
        // The button is disabled before the request so repeated taps cannot send another one. It
        // is re-enabled only by resetSendCodeButton, either through an error in setLoginId or when
        // the timer finishes.
        if (InputValidator.isEmail(accountEdit.getText())) {
            sendCodeBtn.setEnabled(false);
            presenter.getName();
        } else {
            ToastUtils.show(R.string.user_email_error);
        }
    }

    private void onSubmitClick(View v) {
        // The checks run in order: empty or containing Chinese, then shorter than 6 characters,
        // then not matching the confirm field. For example, "abc12" fails the length check and
        // gets its own toast.
        if (!InputValidator.isNotEmpty(getPassword()) || InputValidator.hasChinese(getPassword())) {
            ToastUtils.show(R.string.user_common_updatepass_error);
        }else if (getPassword().length()<6){
            ToastUtils.show(R.string.user_common_updatepass_error_length);
        } else if (!getPassword().equals(passwordConfirmEdit.getText().toString())) {
            ToastUtils.show(R.string.user_confirm_password_fail);
        } else {
            // The account and code are not checked again here, because the submit button is
            // enabled only once the code has exactly 6 characters.
            presenter.register("0",false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    @SuppressLint("CheckResult")
    private void observeInputs() {
        Observable.combineLatest(
                RxTextView.textChanges(accountEdit),
                RxTextView.textChanges(codeEdit),
                RxTextView.textChanges(passwordEdit),
                RxTextView.textChanges(passwordConfirmEdit),
                UserCommonUpdatePass::isUpdateInputValid
        )
                .compose(bindToLifecycle())
                .subscribe(this::updateSubmitButton);
    }

    private static Boolean isUpdateInputValid(CharSequence account, CharSequence code, CharSequence password, CharSequence confirm) throws Exception {
        return account.length() > 0
                && code.length() == 6
                && password.length() > 0
                && confirm.length() > 0;
    }

    private void updateSubmitButton(Boolean valid) throws Exception {
        submitBtn.setEnabled(valid);
        submitBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    private void bindTextWatchers() {
        accountWatcher = TextFilterUtils.FilterTextWatcher.create(1, accountEdit);
        codeWatcher = TextFilterUtils.FilterTextWatcher.create(3, codeEdit);
        passwordWatcher = TextFilterUtils.FilterTextWatcher.create(3, passwordEdit);
        confirmWatcher = TextFilterUtils.FilterTextWatcher.create(3, passwordConfirmEdit);
        accountEdit.addTextChangedListener(accountWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordConfirmEdit.addTextChangedListener(confirmWatcher);
    }


    @Override
    protected void initData() {
        // The timer runs for 60,000 ms with a 1,000 ms interval, so resending is locked for 60
        // seconds and the label updates once a second.
        countDownTimer = new CodeCountDownTimer(1000 * 60, 1000);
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
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void setLoginId(String loginId) {
        // a non-empty result is an error message; an empty one starts the countdown
        if (loginId != null && !"".equals(loginId)) {
            resetSendCodeButton();
            setPassword(loginId);
        } else {
            // The button is disabled and restyled for the countdown. The timer's onFinish calls
            // resetSendCodeButton to undo all of this.
            countDownTimer.start();
            sendCodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeBtn.setEnabled(false);
            sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
        }
    }

    @Override
    public void onLoginSuccess() {
        // The posted "login" event closes the login screens that observe it, and then this screen
        // finishes.
        RxBus.getInstance().post("login", null);
        finish();
    }

    @Override
    public void setPassword(String result) {
        ToastUtils.show(result);
    }

    @Override
    public void createPresenter() {
        presenter = new UserPresenter();
    }

    private class CodeCountDownTimer extends CountDownTimer {
        private CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetSendCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown using integer division: with 59,400 ms remaining the label
            // shows 59.
            sendCodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发 ");
        }
    }

    // 用于重置发送验证码按钮
    private void resetSendCodeButton() {
        // colors[i] pairs with state[i], so the first color applies when the button is pressed and
        // the theme color applies in every other state.
        int[] colors = new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        // ColorStateList uses the first state set that matches. The pressed set must therefore
        // come first, and the empty set in the second slot matches every other state. With the
        // order swapped, the pressed color could never be reached.
        int[][] state = new int[2][];
        state[0] = new int[]{android.R.attr.state_pressed};
        state[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(state, colors);
        sendCodeBtn.setTextColor(colorList);
        sendCodeBtn.setText(R.string.user_phone_register_regain_code);
        sendCodeBtn.setEnabled(true);
        sendCodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }

    @Override
    public void onVerifyResult(String result) {

    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void onSubmitDone() {

    }

    @Override
    public void showInvalidLoginId() {

    }
}
