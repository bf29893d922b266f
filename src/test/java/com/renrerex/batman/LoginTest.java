/*
 * Robolectric tests for the logged-out flow: a launch without login goes to LoginActivity,
 * registration leads home and allows a later password login, and the code button ignores a second
 * tap. Login attempts with a wrong password or a malformed phone number stay on the screen with a
 * message. Requests are checked through server.logLines, and messages through screenText().
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrerex.batman.activity.LoginActivity;
import com.renrerex.batman.activity.MainActivity;
import com.renrerex.batman.activity.RegisterActivity;
import com.renrerex.captain.http.util.HttpErrorMsg;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void launcherSendsLoggedOutSellerToLogin() {
        start(MainActivity.class);
        assertTrue(started().contains(LoginActivity.class.getName()));
    }

    @Test
    public void registerWithCodeFromServerLogReachesHomeAndLogsInLater() {
        // The same phone and password are reused on a fresh LoginActivity, so the second home
        // launch shows the account was kept by the server.
        register("13900000001", "abc123");
        assertTrue(started().contains(MainActivity.class.getName()));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, "13900000001");
        type(login, R.id.psw_edit, "abc123");
        click(login, R.id.login_tv);
        assertTrue(started().contains(MainActivity.class.getName()));
    }

    @Test
    public void secondTapWhileTheCodeCountsDownSendsNoSecondCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.mobile_edit, "13900000001");
        View button = register.findViewById(R.id.get_code);
        for (int i = 0; i < 2; i++) { // finger taps: unlike performClick, they skip an unclickable view
            // Each tap is a down and up pair with one timestamp; settle runs before the second
            // tap, by which time the countdown should have made the button unclickable.
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
            settle();
        }
        // Exactly one logged code request shows the second tap sent nothing.
        assertEquals(1, server.logLines.stream().filter(l -> l.startsWith("verify code for ")).count());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, MOBILE);
        type(login, R.id.psw_edit, "wrong");
        click(login, R.id.login_tv);
        // The expected text comes from HttpErrorMsg for the server's error key, so the test does
        // not repeat the message text.
        assertTrue(screenText().contains(new HttpErrorMsg().getErrorMsg("login_password_error")));
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneShowsMessageAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        // Seven digits fail the local phone check, so no user/login request may appear in the log.
        type(login, R.id.mobile_edit, "1380000");
        type(login, R.id.psw_edit, PASSWORD);
        click(login, R.id.login_tv);
        assertTrue(screenText().contains("手机号码不正确"));
        assertTrue(server.logLines.stream().noneMatch(l -> l.contains("user/login")));
    }
}
