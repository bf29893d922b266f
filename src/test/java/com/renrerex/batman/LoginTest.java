package com.renrerex.batman;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrerex.batman.activity.LoginActivity;
import com.renrerex.batman.activity.MainActivity;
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
        register("13900000001", "abc123");
        assertTrue(started().contains(MainActivity.class.getName()));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, "13900000001");
        type(login, R.id.psw_edit, "abc123");
        click(login, R.id.login_tv);
        assertTrue(started().contains(MainActivity.class.getName()));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, MOBILE);
        type(login, R.id.psw_edit, "wrong");
        click(login, R.id.login_tv);
        assertTrue(screenText().contains(new HttpErrorMsg().getErrorMsg("login_password_error")));
        assertFalse(login.isFinishing());
    }

    @Test
    public void malformedPhoneShowsMessageAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, "1380000");
        type(login, R.id.psw_edit, PASSWORD);
        click(login, R.id.login_tv);
        assertTrue(screenText().contains("手机号码不正确"));
        assertTrue(server.logLines.stream().noneMatch(l -> l.contains("user/login")));
    }
}
