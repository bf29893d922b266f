/*
 * Robolectric tests that drive the account screens (password reset, mobile change, developer
 * switch and store logout) through their views and check the result in the test server's seller
 * record, its log and the saved login preferences. Verification codes are read back from the
 * server rather than guessed, and the logout tests replay the captured SESSION cookie in a raw
 * HTTP request to see how the server now answers the profile call.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.renrerex.batman.activity.ChangeMobileActivity;
import com.renrerex.batman.activity.ChangeMobileNextActivity;
import com.renrerex.batman.activity.DevelopActivity;
import com.renrerex.batman.activity.LoginActivity;
import com.renrerex.batman.activity.MainActivity;
import com.renrerex.batman.activity.ResetPswActivity;
import com.renrerex.batman.activity.ResetPswNextActivity;
import com.renrerex.batman.activity.SetMessageActivity;
import com.renrerex.captain.http.util.HttpErrorMsg;
import com.renrerex.captain.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class AccountTest extends AppTest {

    private JsonObject seller() {
        // Every assertion on stored account data reads the first seller entry.
        return server.sellers().get(0).getAsJsonObject();
    }

    /** Taps the code button and returns the code the server logged for the mobile. */
    private String code(Activity screen, String mobile) {
        click(screen, R.id.get_code);
        String code = server.lastCode(mobile);
        // The helper fails unless the server logged the code in exactly this line format.
        assertTrue(server.logLines.contains("verify code for " + mobile + ": " + code));
        return code;
    }

    private <T extends Activity> T next(Class<T> cls) {
        Intent next = nextStarted();
        // Fails unless the next started intent targets the expected activity, then opens that
        // screen with it.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private boolean loginWorks(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.mobile_edit, mobile);
        type(login, R.id.psw_edit, password);
        click(login, R.id.login_tv);
        // True only when a successful login leads to MainActivity being started.
        return started().contains(MainActivity.class.getName());
    }

    private ResetPswNextActivity resetNext() {
        ResetPswActivity reset = start(ResetPswActivity.class);
        type(reset, R.id.mobile_edit, MOBILE);
        click(reset, R.id.reset_next);
        // A known mobile must close the first reset screen before the second one opens.
        assertTrue(reset.isFinishing());
        return next(ResetPswNextActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheLoggedCode() {
        ResetPswNextActivity next = resetNext();
        type(next, R.id.code_et, code(next, MOBILE));
        type(next, R.id.psw_et1, "newpass1");
        type(next, R.id.psw_et2, "newpass1");
        click(next, R.id.reset_tv);
        assertTrue(started().contains(MainActivity.class.getName()));
        assertEquals("newpass1", seller().get("password").getAsString());
        // The old password must stop working and the new one must log in.
        assertFalse(loginWorks(MOBILE, PASSWORD));
        assertTrue(loginWorks(MOBILE, "newpass1"));
    }

    @Test
    public void resetWithWrongCodeShowsMessageAndKeepsPassword() {
        ResetPswNextActivity next = resetNext();
        String code = code(next, MOBILE);
        // Types a code guaranteed to differ from the logged one, e.g. a logged "000000" gets
        // "111111".
        type(next, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        type(next, R.id.psw_et1, "newpass1");
        type(next, R.id.psw_et2, "newpass1");
        click(next, R.id.reset_tv);
        assertTrue(screenText().contains(new HttpErrorMsg().getErrorMsg("validate_code_error")));
        assertFalse(next.isFinishing());
        // Besides the message, the screen stays open and the stored password is unchanged.
        assertEquals(PASSWORD, seller().get("password").getAsString());
    }

    @Test
    public void resetForUnknownMobileShowsMessageAndStays() {
        ResetPswActivity reset = start(ResetPswActivity.class);
        type(reset, R.id.mobile_edit, "13911112222");
        click(reset, R.id.reset_next);
        assertTrue(screenText().contains("该手机号未注册"));
        assertFalse(reset.isFinishing());
        // An unregistered mobile must not trigger any code on the server.
        assertEquals(null, server.lastCode("13911112222"));
    }

    @Test
    public void boundMobileIsChangedAndLogsInAfterwards() throws Exception {
        login();
        ChangeMobileActivity first = start(ChangeMobileActivity.class);
        type(first, R.id.mobile_edit, MOBILE);
        type(first, R.id.code_et, code(first, MOBILE));
        click(first, R.id.next_tv);
        ChangeMobileNextActivity second = next(ChangeMobileNextActivity.class);
        type(second, R.id.mobile_edit, "13700000007");
        type(second, R.id.code_et, code(second, "13700000007"));
        click(second, R.id.sure_tv);
        assertTrue(screenText().contains("修改成功"));
        assertTrue(second.isFinishing());
        assertEquals("13700000007", seller().get("mobile").getAsString());
        // The new mobile must reach both the server record and the login_info preferences.
        assertEquals("13700000007", new SPUtils("login_info", second).getStringData("mobile"));
        assertTrue(loginWorks("13700000007", PASSWORD));
    }

    @Test
    public void changeMobileWithWrongCodeShowsMessageAndKeepsMobile() throws Exception {
        login();
        ChangeMobileActivity first = start(ChangeMobileActivity.class);
        type(first, R.id.mobile_edit, MOBILE);
        String code = code(first, MOBILE);
        type(first, R.id.code_et, code.equals("000000") ? "111111" : "000000");
        click(first, R.id.next_tv);
        assertTrue(screenText().contains(new HttpErrorMsg().getErrorMsg("validate_code_error")));
        // No next screen may be started after a wrong code on the first step.
        assertEquals(null, nextStarted());

        login();
        ChangeMobileNextActivity second = start(ChangeMobileNextActivity.class);
        type(second, R.id.mobile_edit, "13700000007");
        code(second, "13700000007");
        // The code is still requested so the server has one, but the typed value cannot match it.
        type(second, R.id.code_et, "999x");
        click(second, R.id.sure_tv);
        assertTrue(screenText().contains(new HttpErrorMsg().getErrorMsg("validate_code_error")));
        assertEquals(MOBILE, seller().get("mobile").getAsString());
    }

    @Test
    public void developerSwitchLogsOutAndServerForgetsTheSession() throws Exception {
        login();
        HttpCookie session = session();
        assertEquals(1, profileResult(session));
        DevelopActivity develop = start(DevelopActivity.class);
        ((Switch) develop.findViewById(R.id.switch_btn)).setChecked(true);
        // Settling lets the switch's handling finish before the logout and the saved preferences
        // are checked.
        settle();
        assertTrue(started().contains(LoginActivity.class.getName()));
        SPUtils sp = new SPUtils("login_info", RuntimeEnvironment.getApplication());
        assertFalse(sp.getBooleanData("loginFlg"));
        assertEquals("", sp.getStringData("mobile"));
        assertTrue(sp.getBooleanData("test_server"));
        // The same session cookie must get a different resultCode after logout, 3 instead of the 1
        // seen while logged in.
        assertEquals(3, profileResult(session));
    }

    @Test
    public void storeHubLogoutClearsTheLoginAndServerForgetsTheSession() throws Exception {
        login();
        HttpCookie session = session();
        SetMessageActivity hub = start(SetMessageActivity.class);
        click(hub, R.id.bt_store_change);
        assertTrue(started().contains(LoginActivity.class.getName()));
        assertFalse(new SPUtils("login_info", RuntimeEnvironment.getApplication()).getBooleanData("loginFlg"));
        assertEquals(3, profileResult(session));
    }

    private static HttpCookie session() {
        // Requires the default CookieHandler to be a CookieManager holding a SESSION cookie;
        // otherwise the cast or get() throws and the test fails.
        return ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().stream()
                .filter(k -> k.getName().equals("SESSION")).findFirst().get();
    }

    /** resultCode of the profile call made with the given session cookie. */
    private int profileResult(HttpCookie session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "api/v2/store/store_seller_profile").openConnection();
        c.setRequestProperty("Cookie", session.getName() + "=" + session.getValue());
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body one token; the (?s) regex then keeps only the
            // digits after "resultCode":, and a body without that field makes parseInt throw.
            String body = s.useDelimiter("\\A").next();
            return Integer.parseInt(body.replaceAll("(?s).*\"resultCode\":(\\d+).*", "$1"));
        }
    }
}
