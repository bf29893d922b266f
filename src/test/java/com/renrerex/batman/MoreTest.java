/*
 * Robolectric tests for the More screen and the pages it leads to: cache size and clearing, about,
 * rating, update check, customer service, the store QR code and the profile description. Tests
 * seed files, SPUtils preferences, permissions or server.db, then check view text, started
 * intents, server.logLines and stored values. The QR code tests run in native graphics mode and
 * poll the Fresco controller for the requested uri. One of them points HttpUtils.Domain at a port
 * that cannot be reached to force the error image, then restores it before the retry.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.activity.AboutActivity;
import com.renrerex.batman.activity.ConsumerServiceActivity;
import com.renrerex.batman.activity.MainActivity;
import com.renrerex.batman.activity.MoreActivity;
import com.renrerex.batman.activity.MyQRCodeActivity;
import com.renrerex.batman.activity.PersonalProfileActivity;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.SPUtils;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class MoreTest extends AppTest {

    @Test
    public void moreShowsCacheSizeAndClearingMakesItSmaller() throws Exception {
        // A 300 KB file in the cache directory makes the shown size begin with 3; after clearing,
        // the label reads 0K and the file is gone.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[300 * 1024]);
        }
        MoreActivity more = start(MoreActivity.class);
        TextView size = more.findViewById(R.id.tv_cache);
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("3"));
        click(more, R.id.rl_clear_cache);
        assertEquals("0K", size.getText().toString());
        assertTrue(screenText().contains("成功清理缓存!"));
        assertFalse(cache.exists());
    }

    @Test
    public void moreOpensAboutRatesSharesAndChecksUpdate() {
        MoreActivity more = start(MoreActivity.class);
        click(more, R.id.rl_about);
        // The intent the click started is checked, then reused to open AboutActivity the way the
        // app would.
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = start(AboutActivity.class, about);
        assertTrue(text(screen.getWindow().getDecorView()).contains("版本号:1.0_test"));

        click(more, R.id.rl_evaluate);
        // Rating opens the market details page for this package.
        assertEquals("market://details?id=com.renrerex.batman", nextStarted().getDataString());
        click(more, R.id.rl_check_update);
        assertTrue(screenText().contains("为您努力加载中,请稍等哦!"));
        // The stand-in's answer (no update) shows once the first toast is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(screenText().contains("当前版本已经是最新版咯！"));
    }

    @Test
    public void consumerServiceShowsServerGroupsAndCallsAndFeedback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ConsumerServiceActivity cs = start(ConsumerServiceActivity.class);
        String text = text(cs.getWindow().getDecorView());
        assertTrue(text, text.contains("联系客服") && text.contains("4008001234") && text.contains("周一至周日 9:00-18:00")
                && text.contains("欢迎点击下方按钮告诉我们。"));
        click(cs, R.id.bt_call);
        assertTrue(screenText().contains("即将呼叫 小店宝"));
        // The static FeedbackAgent.started count is compared before and after, so the button must
        // open feedback exactly once.
        int before = FeedbackAgent.started;
        click(cs, R.id.bt_feedback);
        assertEquals(before + 1, FeedbackAgent.started);
    }

    @Test
    public void consumerServiceKeepsCachedNumberWhenServerFails() {
        // With a number cached in setting_info and no contact_info on the server, the screen must
        // keep the cached number instead of clearing it.
        new SPUtils("setting_info", RuntimeEnvironment.getApplication()).addStringData("contactNumber", "4001112222");
        server.db.remove("contact_info");
        ConsumerServiceActivity cs = start(ConsumerServiceActivity.class);
        assertEquals("4001112222", ((TextView) cs.findViewById(R.id.tv_contact_number)).getText().toString());
    }

    /** Waits until the code view's image request is for the url (in legacy graphics mode Fresco's decode fails, so these run in native mode). */
    private void showing(SimpleDraweeView code, String url) {
        // Matching uri= through the trailing comma keeps a url from matching a longer one that
        // begins with it.
        idleUntil(() -> String.valueOf(code.getController()).contains("uri=" + url + ","));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeShowsServerImageAndIsCached() throws Exception {
        login();
        MyQRCodeActivity qr = start(MyQRCodeActivity.class);
        String url = server.base() + "img/store_qrcode_1.png";
        showing((SimpleDraweeView) qr.findViewById(R.id.sdv_qrcode), url);
        // The url is saved under QRCODE_URL in login_info, and the second visit below is expected
        // to show it without a new request.
        assertEquals(url, new SPUtils("login_info", qr).getStringData(MyQRCodeActivity.QRCODE_URL));
        assertTrue(server.image("img/store_qrcode_1.png").length > 0);
        // A second visit shows the cached code without asking the server.
        int asked = (int) server.logLines.stream().filter(l -> l.contains("get_store_qrcode")).count();
        showing((SimpleDraweeView) start(MyQRCodeActivity.class).findViewById(R.id.sdv_qrcode), url);
        assertEquals(asked, server.logLines.stream().filter(l -> l.contains("get_store_qrcode")).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeWithServerDownShowsErrorImageAndTapRetries() throws Exception {
        login();
        assertEquals(2130903106, R.mipmap.qrcode_error);
        String domain = HttpUtils.Domain;
        // A connection to loopback port 1 is expected to fail, so the request fails and the error
        // image replaces the code.
        HttpUtils.Domain = "http://127.0.0.1:1/";
        MyQRCodeActivity qr = start(MyQRCodeActivity.class);
        SimpleDraweeView code = qr.findViewById(R.id.sdv_qrcode);
        showing(code, "res://com.renrerex.batman/2130903106");
        assertEquals(View.GONE, qr.findViewById(R.id.pb_loading).getVisibility());
        assertTrue(code.isClickable());
        // The domain is restored before the tap so the retry can reach the server and load the
        // real code.
        HttpUtils.Domain = domain;
        code.performClick();
        settle();
        showing(code, server.base() + "img/store_qrcode_1.png");
    }

    @Test
    public void savedDescriptionComesBackOnTheProfile() throws Exception {
        login();
        // Nulling the profile makes the MainActivity start load it again before the profile page
        // reads it.
        GlobalData.storeProfile = null;
        start(MainActivity.class);
        PersonalProfileActivity profile = start(PersonalProfileActivity.class);
        TextView intro = profile.findViewById(R.id.et_self_intro);
        assertEquals("用心挑选每一件好物，欢迎常来坐坐。", intro.getText().toString());
        intro.setText("新的简介");
        // Calling the top-right handler directly saves the text; on success the page finishes and
        // the seller's user.description in server.db changes.
        profile.TopRightButtonClick(null);
        settle();
        assertTrue(profile.isFinishing());
        assertEquals("新的简介", server.sellers().get(0).getAsJsonObject().getAsJsonObject("user").get("description").getAsString());
        // The profile is nulled again so the next home start must fetch it, which shows the
        // description was saved on the server and is not just held in memory.
        GlobalData.storeProfile = null;
        start(MainActivity.class);
        assertEquals("新的简介", GlobalData.storeProfile.getUser().getDescription());
    }

    @Test
    public void emptyDescriptionIsNotSent() throws Exception {
        login();
        GlobalData.storeProfile = null;
        start(MainActivity.class);
        PersonalProfileActivity profile = start(PersonalProfileActivity.class);
        ((TextView) profile.findViewById(R.id.et_self_intro)).setText(" ");
        profile.TopRightButtonClick(null);
        settle();
        assertTrue(screenText().contains("请填写描述"));
        assertTrue(server.logLines.stream().noneMatch(l -> l.contains("save_description")));
    }
}
