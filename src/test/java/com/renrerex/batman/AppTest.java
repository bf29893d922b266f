/*
 * Gives the screen tests a common base: each test starts from the shared server after a reset,
 * with no cookies, no leftover toasts and request watching turned on again. Subclasses then log in
 * or register, start screens and drive them with click and type. click settles so the app's
 * requests are answered and handled before anything is asserted. The helpers read results from the
 * intents the application was asked to start and from the visible text of every window. The server
 * and AppHost are shared across tests, so resetServer must run before any screen starts.
 */
package com.renrerex.batman;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.renrerex.batman.activity.RegisterActivity;
import com.renrerex.host.AppHost;
import com.renrerex.captain.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the screen tests: a fresh stand-in server state, a logged-in seller and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Login details of the seeded seller. login() posts both and stores MOBILE in the preferences.
     */
    public static final String MOBILE = "13800000000", PASSWORD = "123456";
    protected StubServer server;

    @Before
    public void resetServer() {
        // shared() hands every test the same server, so reset() is what drops data changed by the
        // previous test.
        server = StubServer.shared();
        server.reset();
        // Cookies live in the process-wide CookieHandler, so a session from an earlier test would
        // otherwise carry over. They are cleared only when the default handler is a CookieManager.
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
        // Toasts left over from the last test would otherwise stay in the window list and leak
        // into screenText().
        SuperToast.cancelAllSuperToasts();
        AppHost.watchRequests();
    }

    /** Logs the seeded seller in as LoginActivity does: session cookie plus the stored login flag. */
    protected void login() throws Exception {
        // Logs in by posting straight to the login endpoint instead of driving a screen. The
        // session cookie is kept by the default CookieHandler when one is installed.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "api/v2/user/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form body is sent as UTF-8. Only the password is URL-encoded, the mobile is all
            // digits, and the role is always seller.
            out.write(("mobile=" + MOBILE + "&password=" + URLEncoder.encode(PASSWORD, "UTF-8") + "&role=seller")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test. Opening and closing the body stream finishes
        // the exchange.
        if (c.getResponseCode() != 200) fail("login failed");
        c.getInputStream().close();
        // Screens read the login state from the "login_info" preferences, so the flag and mobile
        // are written there as well as getting the cookie.
        SPUtils sp = new SPUtils("login_info", RuntimeEnvironment.getApplication());
        sp.addBooleanData("loginFlg", true);
        sp.addStringData("mobile", MOBILE);
    }

    /** Registers a seller through RegisterActivity with the verification code from the server's log. */
    protected void register(String mobile, String password) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.mobile_edit, mobile);
        click(register, R.id.get_code);
        // Keeps the last log line for this mobile, so after repeated code requests the newest code
        // wins. get() throws when no code was logged.
        String line = server.logLines.stream().filter(l -> l.startsWith("verify code for " + mobile + ": "))
                .reduce((a, b) -> b).get();
        // The code is everything after the last space, e.g. "verify code for 13800000009: 4821"
        // gives "4821".
        type(register, R.id.code_et, line.substring(line.lastIndexOf(' ') + 1));
        type(register, R.id.psw_et1, password);
        type(register, R.id.psw_et2, password);
        click(register, R.id.reg_tv);
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start, resume and visible. settle() then lets
        // its first requests finish before the caller looks at it.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen, leaves it before the server answers its first load, and returns to it. */
    protected <T extends Activity> T leftWhileLoadingAndBack(Class<T> cls) {
        ActivityController<T> c;
        // The pause and stop both happen while the server's monitor is held, so the first load is
        // still pending when the screen is left. The settle() after the lock is released delivers
        // that reply to a stopped screen, and restart/resume shows how the screen copes.
        synchronized (server) { // the server answers only after the screen has been left
            c = Robolectric.buildActivity(cls).setup().pause().stop();
        }
        settle();
        c.restart().resume();
        settle();
        return c.get();
    }

    /** Runs the main looper until the app's requests are answered and handled, then quiet (see AppHost); Robolectric's clock stays. */
    protected void settle() {
        try {
            AppHost.settle(false);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so the helpers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    protected void idleUntil(BooleanSupplier condition) {
        // Polls against wall-clock time for up to 20 seconds. Each round idles the main looper and
        // sleeps 20 ms so background threads can move on, and the test fails on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks often send requests, so each one is followed by settle(). type() does not settle,
        // so tests whose typing starts work must settle themselves.
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected Intent nextStarted() {
        // Each call removes one intent from the application's queue of started screens and returns
        // null once it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screens started since the last call, by class name (permission requests have none). */
    protected List<String> started() {
        List<String> names = new ArrayList<>();
        // Drains the whole queue, so a later call reports only newer starts. Intents without a
        // component are skipped.
        for (Intent i; (i = nextStarted()) != null; ) {
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** The texts of every shown window: screens, dialogs and toasts. */
    protected static String screenText() {
        StringBuilder sb = new StringBuilder();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Roots known to WindowManagerGlobal come first, then the views the shadow window manager
        // holds, which is where toasts appear.
        for (String name : wm.getViewRootNames()) {
            collect(wm.getRootView(name), sb);
        }
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            collect(view, sb);
        }
        return sb.toString();
    }

    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree. Texts are gathered depth-first, one
        // per line, and empty TextViews add nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
