/*
 * Drives the sign-in, registration and password-change screens against the local PortalServer,
 * which each test starts afresh. Fields are filled with setText and buttons pressed with
 * performClick. Local checks answer at once with a toast, so those are asserted directly. Server
 * answers arrive asynchronously, so the tests poll with Portal.waitUntil for a toast or for a
 * screen to finish. UserRepository instances created anywhere see the same stored user. Finishing
 * a later screen in a flow also finishes the login screen that began it.
 */
package com.eldero.android.product.component.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.eldero.android.product.Portal;
import com.eldero.android.product.R;
import com.eldero.android.product.component.user.activity.UserCommonLogin;
import com.eldero.android.product.component.user.activity.UserCommonRegister;
import com.eldero.android.product.component.user.activity.UserCommonUpdatePass;
import com.eldero.android.product.component.user.activity.UserGroupLogin;
import com.eldero.android.product.component.user.activity.UserPhoneLogin;
import com.eldero.android.product.component.user.activity.UserPhoneRegisterOne;
import com.eldero.android.product.component.user.activity.UserPhoneRegisterTwo;
import com.eldero.android.product.component.user.activity.UserPhoneUpdatePass;
import com.eldero.android.product.component.user.activity.UserSocialLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration and password recovery through the user screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Kept so tests can read the verification code the server sent to a phone number or email
     * through codeSentTo.
     */
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so accounts registered in one test do not carry over to the
        // next.
        server = Portal.start();
    }

    /**
     * setup drives the activity through create, start and resume, so views and listeners exist
     * once this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * setText fires the field's text watchers and input filters, which is how button enabling and
     * space filtering react in these tests.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the click listener synchronously, so any local validation toast is already
     * there when this returns.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Polls because the toast for a server answer is posted after a network round trip and not
     * during the click.
     */
    private static void waitForToast(String text) {
        Portal.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call checks the next start
     * in order.
     */
    private static void started(Activity from, Class<?> expected) {
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneAndPasswordSignInKeepsTheUserAndAWrongPasswordIsRefused() {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        Button loginBtn = login.findViewById(R.id.user_login_btn);
        type(login, R.id.user_login_account, "1380000000");
        type(login, R.id.user_login_password, "123456");
        // Ten digits is too short for a phone number, so the button stays disabled even with a
        // password present.
        assertFalse(loginBtn.isEnabled()); // ten digits

        type(login, R.id.user_login_account, "13800000000");
        type(login, R.id.user_login_password, "654321");
        click(login, R.id.user_login_btn);
        // A wrong password reaches the server and is refused. The screen stays open and no user is
        // stored.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertNull(new UserRepository().getCurrentUser());

        type(login, R.id.user_login_password, "123456");
        click(login, R.id.user_login_btn);
        Portal.waitUntil(login::isFinishing);
        // A new repository instance returns the user the login screen stored, so the stored user
        // is shared and not held per instance.
        UserInfoBean user = new UserRepository().getCurrentUser();
        assertEquals("13800000000", user.getLoginid());
        assertEquals("演示用户", user.getName());

        // logout takes the user's name and type, and afterwards no current user is left.
        new UserRepository().logout(user.getName(), user.getType());
        assertNull(new UserRepository().getCurrentUser());
    }

    @Test
    public void groupScreenSignsInWithPhoneAndPasswordAndRefusesAMalformedPhone() {
        UserGroupLogin login = open(UserGroupLogin.class);
        // Eleven digits but not a valid mobile number, so the screen refuses it locally before any
        // request. That is why the toast is checked without waiting.
        type(login, R.id.user_login_account, "12345678901");
        type(login, R.id.user_login_password, "123456");
        // loginClick is called directly with a null view, so the handler must not depend on the
        // view it receives.
        login.loginClick(null);
        assertEquals(login.getString(R.string.user_phone_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.user_login_account, "13800000000");
        login.loginClick(null);
        Portal.waitUntil(login::isFinishing);
        assertEquals("13800000000", new UserRepository().getCurrentUser().getLoginid());
    }

    @Test
    public void socialSignInShowsThatAuthorizationFailed() {
        UserSocialLogin social = open(UserSocialLogin.class);
        // Authorization posts onError to the main looper, so the failure toast arrives after this
        // call returns.
        social.qqClick(null);
        waitForToast("授权失败");
        // The missing-app check is synchronous, so its toast replaces the earlier one at once.
        social.wechatClick(null); // WeChat is not installed
        assertEquals(social.getString(R.string.userlogin_install_noapp), ShadowToast.getTextOfLatestToast());
        assertFalse(social.isFinishing());
        assertNull(new UserRepository().getCurrentUser());
    }

    @Test
    public void phoneRegistrationInTwoStepsClosesTheLoginScreenAndRefusesWrongCodeAndDuplicates() {
        String phone = "13900000001";
        UserPhoneLogin login = open(UserPhoneLogin.class);
        click(login, R.id.user_register_txt);
        started(login, UserPhoneRegisterOne.class);

        // Opened without an intent, which is the registration mode. The recovery mode below passes
        // the login screen's intent instead.
        UserPhoneRegisterOne one = open(UserPhoneRegisterOne.class);
        Button send = one.findViewById(R.id.user_sendcode_btn);
        type(one, R.id.user_register_phone, "1390000000");
        assertFalse(send.isEnabled());
        // Passes the length check, so the button is enabled, but it fails the mobile-number rule
        // when clicked.
        type(one, R.id.user_register_phone, "12900000001"); // eleven digits, not a mobile number
        click(one, R.id.user_sendcode_btn);
        assertEquals(one.getString(R.string.user_phone_error), ShadowToast.getTextOfLatestToast());

        type(one, R.id.user_register_phone, phone);
        click(one, R.id.user_sendcode_btn);
        // A valid number makes the server send a code. The screen then finishes and hands the
        // number to step two in the "phoneStr" extra.
        Portal.waitUntil(one::isFinishing);
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(phone, toTwo.getStringExtra("phoneStr"));

        UserPhoneRegisterTwo two = open(UserPhoneRegisterTwo.class, toTwo);
        // Step two starts its resend countdown at 60 seconds as soon as it opens.
        assertEquals("60秒后重发", ((Button) two.findViewById(R.id.sendcode_btn)).getText().toString());
        String code = server.codeSentTo(phone);
        // Picks whichever of "000000" and "111111" differs from the real code, so the code is
        // always wrong whatever the server sent.
        type(two, R.id.user_register_code, code.equals("000000") ? "111111" : "000000");
        type(two, R.id.user_register_password, "abc12");
        type(two, R.id.user_register_confirm_password, "abc13");
        click(two, R.id.user_register_submit);
        // "abc12" and "abc13" differ, yet the length error appears, so length is checked before
        // the two passwords are compared.
        assertEquals(two.getString(R.string.user_phone_register_password_error_length), ShadowToast.getTextOfLatestToast());
        // matching but too short
        type(two, R.id.user_register_confirm_password, "abc12");
        // Resetting means the assertion below sees a toast raised by this click, since its text
        // matches the one before.
        ShadowToast.reset();
        sleepPastThrottle();
        click(two, R.id.user_register_submit);
        assertEquals(two.getString(R.string.user_phone_register_password_error_length), ShadowToast.getTextOfLatestToast());

        type(two, R.id.user_register_password, "abc123");
        type(two, R.id.user_register_confirm_password, "abc123");
        sleepPastThrottle();
        // Both passwords are now valid, so only the server can refuse, which it does because the
        // code is wrong.
        click(two, R.id.user_register_submit);
        waitForToast("验证码错误");

        type(two, R.id.user_register_code, code);
        sleepPastThrottle();
        click(two, R.id.user_register_submit);
        Portal.waitUntil(two::isFinishing);
        assertTrue(login.isFinishing()); // closed by the "login" event
        assertEquals(phone, new UserRepository().getCurrentUser().getLoginid());

        // Reusing step two's intent for a number registered moments ago makes the server answer
        // that the account already exists.
        UserPhoneRegisterTwo again = open(UserPhoneRegisterTwo.class, toTwo);
        type(again, R.id.user_register_code, "123456");
        type(again, R.id.user_register_password, "abc123");
        type(again, R.id.user_register_confirm_password, "abc123");
        click(again, R.id.user_register_submit);
        waitForToast("该账号已注册");
    }

    @Test
    public void accountRegistrationThenSignInWithThatAccount() {
        UserCommonLogin login = open(UserCommonLogin.class);
        click(login, R.id.user_register_btn);
        started(login, UserCommonRegister.class);

        UserCommonRegister register = open(UserCommonRegister.class);
        type(register, R.id.user_register_email, "reader@example.com");
        // A nickname in Chinese characters is refused locally; "reader" below is accepted.
        type(register, R.id.user_register_nickname, "读者");
        type(register, R.id.user_register_password, "secret1");
        type(register, R.id.user_register_confirm_password, "secret1");
        click(register, R.id.user_register_submit);
        assertEquals(register.getString(R.string.user_common_register_nickname_error), ShadowToast.getTextOfLatestToast());
        type(register, R.id.user_register_nickname, "reader");
        type(register, R.id.user_register_confirm_password, "secret2");
        click(register, R.id.user_register_submit);
        assertEquals(register.getString(R.string.user_confirm_password_fail), ShadowToast.getTextOfLatestToast());

        type(register, R.id.user_register_confirm_password, "secret1");
        click(register, R.id.user_register_submit);
        Portal.waitUntil(register::isFinishing);
        // Registration finishing also closes the login screen that started it, and the new account
        // becomes the current user.
        assertTrue(login.isFinishing());
        assertEquals("reader", new UserRepository().getCurrentUser().getName());

        UserCommonRegister twice = open(UserCommonRegister.class);
        type(twice, R.id.user_register_email, "reader@example.com");
        type(twice, R.id.user_register_nickname, "reader");
        type(twice, R.id.user_register_password, "secret1");
        type(twice, R.id.user_register_confirm_password, "secret1");
        // The same email again is refused by the server as already registered.
        click(twice, R.id.user_register_submit);
        waitForToast("该账号已注册");

        UserCommonLogin signIn = open(UserCommonLogin.class);
        type(signIn, R.id.user_login_account, "reader");
        type(signIn, R.id.user_login_password, "secret1");
        click(signIn, R.id.user_login_btn);
        // The account sign-in screen takes only an email, so the nickname is refused before any
        // request. The stored loginid is the email.
        assertEquals(signIn.getString(R.string.user_common_login_email_error), ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.user_login_account, "reader@example.com");
        click(signIn, R.id.user_login_btn);
        Portal.waitUntil(signIn::isFinishing);
        assertEquals("reader@example.com", new UserRepository().getCurrentUser().getLoginid());
    }

    @Test
    public void phonePasswordIsRecoveredWithACode() {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        // The account typed here is carried into the recovery flow by the intent that the
        // update-password link starts.
        type(login, R.id.user_login_account, "13800000001");
        click(login, R.id.user_updatepass_txt);
        Intent toOne = shadowOf(login).getNextStartedActivity();

        UserPhoneRegisterOne one = open(UserPhoneRegisterOne.class, toOne);
        // In recovery the phone field arrives filled and disabled, so the code can be sent without
        // typing.
        assertFalse(one.findViewById(R.id.user_register_phone).isEnabled());
        click(one, R.id.user_sendcode_btn);
        Portal.waitUntil(one::isFinishing);
        Intent toUpdate = shadowOf(one).getNextStartedActivity();
        // The recovery flow goes on to UserPhoneUpdatePass and not to step two of registration.
        assertEquals(UserPhoneUpdatePass.class.getName(), toUpdate.getComponent().getClassName());

        UserPhoneUpdatePass update = open(UserPhoneUpdatePass.class, toUpdate);
        type(update, R.id.user_register_code, server.codeSentTo("13800000001"));
        type(update, R.id.user_register_password, "newpass1");
        type(update, R.id.user_updatepass_confirm, "newpass2");
        // Mismatched passwords are refused locally, before the code is checked.
        click(update, R.id.user_register_submit);
        assertEquals(update.getString(R.string.user_confirm_password_fail), ShadowToast.getTextOfLatestToast());
        type(update, R.id.user_updatepass_confirm, "newpass1");
        click(update, R.id.user_register_submit);
        Portal.waitUntil(update::isFinishing);
        assertTrue(login.isFinishing());

        // Afterwards the old password "123456" is refused and the new one accepted, which proves
        // the server stored the change.
        UserGroupLogin old = open(UserGroupLogin.class);
        type(old, R.id.user_login_account, "13800000001");
        type(old, R.id.user_login_password, "123456");
        old.loginClick(null);
        waitForToast("账号或密码错误");
        type(old, R.id.user_login_password, "newpass1");
        old.loginClick(null);
        Portal.waitUntil(old::isFinishing);
    }

    @Test
    public void accountPasswordIsChangedWithTheMailedCode() {
        // Registering first creates the account whose password is changed, and also signs it in.
        UserCommonRegister register = open(UserCommonRegister.class);
        type(register, R.id.user_register_email, "change@example.com");
        type(register, R.id.user_register_nickname, "change");
        type(register, R.id.user_register_password, "first12");
        type(register, R.id.user_register_confirm_password, "first12");
        click(register, R.id.user_register_submit);
        Portal.waitUntil(register::isFinishing);

        UserCommonLogin login = open(UserCommonLogin.class);
        type(login, R.id.user_login_account, "change@example.com");
        click(login, R.id.user_updatepass_txt);
        Intent toUpdate = shadowOf(login).getNextStartedActivity();
        // The login screen passes the typed email in the "loginEmail" extra.
        assertEquals("change@example.com", toUpdate.getStringExtra("loginEmail"));

        UserCommonUpdatePass update = open(UserCommonUpdatePass.class, toUpdate);
        click(update, R.id.sendcode_btn);
        // Waits for both the code on the server and the countdown text, so the send request has
        // completed before the code is read.
        Portal.waitUntil(() -> server.codeSentTo("change@example.com") != null
                && ((Button) update.findViewById(R.id.sendcode_btn)).getText().toString().contains("秒后重发"));
        type(update, R.id.user_register_code, server.codeSentTo("change@example.com"));
        type(update, R.id.user_register_password, "   "); // the field refuses spaces as they are typed
        assertEquals("", ((EditText) update.findViewById(R.id.user_register_password)).getText().toString());
        click(update, R.id.user_register_submit);
        // With the field empty the screen shows its general error. With "abc" below it shows the
        // length error.
        assertEquals(update.getString(R.string.user_common_updatepass_error), ShadowToast.getTextOfLatestToast());
        type(update, R.id.user_register_password, "abc");
        type(update, R.id.user_register_common_confirm_password, "abc");
        click(update, R.id.user_register_submit);
        assertEquals(update.getString(R.string.user_common_updatepass_error_length), ShadowToast.getTextOfLatestToast());
        type(update, R.id.user_register_password, "second2");
        type(update, R.id.user_register_common_confirm_password, "second2");
        click(update, R.id.user_register_submit);
        Portal.waitUntil(update::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("change@example.com", new UserRepository().getCurrentUser().getLoginid());
    }

    /**
     * 600 ms clears the 500 ms window in which the submit button ignores a repeat click. An
     * interrupt becomes an AssertionError so the test fails instead of going on.
     */
    private static void sleepPastThrottle() {
        try {
            Thread.sleep(600); // the submit button drops a second click within 500 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
