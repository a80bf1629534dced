/*
 * Runs the register, login, password reset and password change screens under Robolectric against
 * the stub server, reading SMS codes and users from its store. Most steps click a button and wait
 * for the next toast, because each answer, whether from a local check or from the server, shows as
 * one. logIn builds a fresh LoginActivity and counts as success only when that screen closed and
 * ZZUserHelper reports a login. Other tests use it to prove a registered, reset or changed
 * password works.
 */
package com.elbedor.app.zz.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs through their screens against the stub server. */
public class AccountTest extends ServerTest {
    /**
     * Application context, through which ZZUserHelper reads and writes the logged-in user.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the answer's toast. */
    private static void clickAndWait(Activity a, int id) {
        // Counting toasts before the click and waiting for the count to rise works even when the
        // new toast repeats the last text.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Logs in through LoginActivity; true when the screen closed with a user saved. */
    private boolean logIn(String mobile, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_username, mobile);
        type(a, R.id.login_password, password);
        clickAndWait(a, R.id.login_login);
        // A rejected login leaves the screen open, so this is false then.
        return a.isFinishing() && ZZUserHelper.isLogin(app);
    }

    /** Sends the change from the old password "12345" to the given one. */
    private static ChangePasswordActivity changePassword(String password) {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.change_old_password, "12345");
        type(a, R.id.change_new_password, password);
        type(a, R.id.repeat_new_password, password);
        // The title-bar button submits, and nothing here waits for the answer; callers wait on
        // what they expect.
        a.findViewById(R.id.text_title_top_right).performClick();
        return a;
    }

    @Test
    public void registerWithTheSmsCodeLogsIn() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.register_term).performClick();
        // The terms link opens WebActivity.
        assertEquals(WebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        type(a, R.id.register_username, "13900000001");
        clickAndWait(a, R.id.register_send_encode);
        // Types the code the stub server stored for the register purpose and this number.
        type(a, R.id.register_encode, server.store.smsCode("register", "13900000001"));
        type(a, R.id.register_password, "secret1");
        type(a, R.id.register_sure_password, "secret1");
        ((CheckBox) a.findViewById(R.id.register_check)).setChecked(true);
        clickAndWait(a, R.id.register_register);

        waitFor(a::isFinishing);
        // The new user's token is saved locally, so registering also logs in.
        assertEquals(server.store.userByMobile("13900000001").token, ZZUserHelper.getToken(app));
        assertTrue(logIn("13900000001", "secret1"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        server.store.newUser("13900000002", "secret2");
        assertFalse(logIn("13900000002", "wrong22"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badParametersShowParamsCheckAndSendNothing() {
        // An empty mobile, a 7-digit number and a 3-character password each stop at the local
        // check, with the message at the same index.
        String[][] cases = {{"", "secret"}, {"1390000", "secret"}, {"13900000003", "123"}};
        String[] messages = {"请输入账户", "请输入正确的手机号", "请输入密码（5-16位)"};
        for (int i = 0; i < cases.length; i++) {
            assertFalse(logIn(cases[i][0], cases[i][1]));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.register_username, "13900000003");
        type(r, R.id.register_encode, "123456");
        type(r, R.id.register_password, "secret3");
        // The two passwords differ, so the check stops the request and the server ends up with no
        // user for this number.
        type(r, R.id.register_sure_password, "secret4");
        ((CheckBox) r.findViewById(R.id.register_check)).setChecked(true);
        clickAndWait(r, R.id.register_register);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.userByMobile("13900000003"));
    }

    @Test
    public void resetPasswordThenLogIn() {
        server.store.newUser("13900000004", "old444");
        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(a, R.id.forget_username, "13900000004");
        clickAndWait(a, R.id.forget_send_encode);
        // Reset uses the code stored for the password purpose.
        type(a, R.id.forget_encode, server.store.smsCode("password", "13900000004"));
        type(a, R.id.forget_new_password, "new444");
        type(a, R.id.forget_sure_password, "new444");
        clickAndWait(a, R.id.forget_complete);

        assertTrue(a.isFinishing());
        assertTrue(logIn("13900000004", "new444"));
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        // changePassword sends 12345 as the old password.
        loginAs("13900000005");
        ChangePasswordActivity a = changePassword("changed5");
        waitFor(a::isFinishing);
        assertTrue(logIn("13900000005", "changed5"));
    }

    @Test
    public void unknownTokenOpensLogin() {
        // A user whose token the server doesn't know; the server's rejection must send the screen
        // to LoginActivity.
        ZZUser user = new ZZUser();
        user.setToken("unknown");
        ZZUserHelper.write(app, user);
        ChangePasswordActivity a = changePassword("changed6");
        // The login screen is started after the reply, so wait until it is queued.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
