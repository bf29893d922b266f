/*
 * Robolectric tests that run MainActivity against the data in server.db and check what the home
 * screen shows, starts and stores. Each test logs in and may first edit the stored store, tasks,
 * config or permissions. It then builds the activity and inspects its views, the activities and
 * services it started, and GlobalData or SPUtils values. Tests that replay lifecycle steps keep
 * their own ActivityController instead of using start.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrerex.batman.activity.LoginActivity;
import com.renrerex.batman.activity.MainActivity;
import com.renrerex.batman.service.MyService;
import com.renrerex.batman.service.PatchService;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.convenientbanner.ConvenientBanner;
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class HomeTest extends AppTest {

    /**
     * Static fields outlive a single test, so nulling them makes checks on storeProfile and config
     * reflect only what this test's activity loaded.
     */
    @Before
    public void clearGlobals() {
        GlobalData.storeProfile = null;
        GlobalData.config = null;
    }

    /**
     * Returns the live store object of the first seller in server.db, so edits made through it
     * before start or pull change the data that later requests read.
     */
    private JsonObject store() {
        return server.sellers().get(0).getAsJsonObject().getAsJsonObject("store");
    }

    /**
     * Stores unread tasks for seller 1 with ids 1 to unread; for example, tasks(2) gives ids 1 and
     * 2, both has_read false, and tasks(0) stores an empty array. JsonObject.add replaces an
     * existing member, so a later call overwrites the earlier list.
     */
    private void tasks(int unread) {
        JsonArray tasks = new JsonArray();
        for (int i = 0; i < unread; i++) {
            tasks.add(JsonParser.parseString("{\"id\":" + (i + 1) + ",\"seller_id\":1,\"has_read\":false}"));
        }
        server.db.add("tasks", tasks);
    }

    private int bellIcon(MainActivity home) {
        // The Robolectric shadow records the resource a drawable was created from, so the bell can
        // be compared with mipmap ids instead of bitmaps.
        return shadowOf(((ImageView) home.findViewById(R.id.iv_task_notification)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsSectionsStoreAndFigures() throws Exception {
        login();
        MainActivity home = start(MainActivity.class);
        LinearLayout container = home.findViewById(R.id.container_layout);
        // separator, banner, separator, grid
        assertEquals(4, container.getChildCount());
        assertTrue(container.getChildAt(1) instanceof ConvenientBanner);
        assertEquals(4, ((GridView) container.getChildAt(3)).getAdapter().getCount());
        // The whole header text is the assertion message, so a failure shows what was actually
        // rendered.
        String text = text(home.findViewById(R.id.rl_head_info));
        assertTrue(text, text.contains("好物小店") && text.contains("王店长")
                && text.contains("今日生意 ¥1200") && text.contains("新增会员 3"));
        assertEquals("好物小店", GlobalData.storeProfile.getStore().getStoreName());
        assertNotNull(GlobalData.config);
    }

    @Test
    public void homeLeftWhileLoadingLoadsOnReturn() throws Exception {
        login();
        MainActivity home = leftWhileLoadingAndBack(MainActivity.class);
        // Four children means the sections were built once after returning: not missing and not
        // added twice.
        assertEquals(4, ((LinearLayout) home.findViewById(R.id.container_layout)).getChildCount());
        assertFalse(screenText().contains("请稍等"));
    }

    @Test
    public void badgeShowsRedDotWhileTasksPendingAndBellOpensTasks() throws Exception {
        login();
        tasks(0);
        // The controller is kept so pause and resume can be replayed on this same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity home = controller.get();
        assertEquals(R.mipmap.task_reminder, bellIcon(home));
        tasks(2);
        // The same activity is paused and resumed rather than restarted, so the red dot can only
        // come from a refresh on resume that sees the two new unread tasks.
        controller.pause().resume();
        settle();
        assertEquals(R.mipmap.task_reminder_red_dot, bellIcon(home));
        // The result is ignored; the check after the click then looks only at what the bell
        // started.
        started();
        click(home, R.id.iv_task_notification);
        assertTrue(started().contains("com.renrerex.batman.activity.TaskMessageActivity"));
    }

    @Test
    public void invalidatedVersionShowsUpdateDialog() throws Exception {
        login();
        JsonArray versions = new JsonArray();
        // Listing the running version name as invalidated makes the installed build one that must
        // be upgraded.
        versions.add(Util.systemInfoBean.getVersionName());
        server.db.getAsJsonObject("config").add("invalidateVersion", versions);
        start(MainActivity.class);
        assertTrue(screenText().contains("发现新版本，请升级后继续使用"));
        assertTrue(screenText().contains("升级"));
    }

    @Test
    public void currentVersionShowsNoUpdateDialog() throws Exception {
        login();
        start(MainActivity.class);
        assertFalse(screenText().contains("发现新版本"));
    }

    private void pull(MainActivity home) throws Exception {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiperefresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it through
        // reflection runs the same refresh a pull gesture would, without faking touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }

    @Test
    public void pullToRefreshShowsChangedStoreName() throws Exception {
        login();
        MainActivity home = start(MainActivity.class);
        // The name is changed after the first load, so it can only appear if the refresh fetched
        // the store again.
        store().addProperty("store_name", "新名小店");
        pull(home);
        assertTrue(text(home.findViewById(R.id.rl_head_info)).contains("新名小店"));
    }

    @Test
    public void pullToRefreshStopsTheReplacedBanner() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        LinearLayout container = controller.get().findViewById(R.id.container_layout);
        // The banner from the first load is kept so the test can check it after the refresh puts a
        // new one in slot 1.
        ConvenientBanner old = (ConvenientBanner) container.getChildAt(1);
        pull(controller.get());
        controller.pause().resume();
        // The replaced banner must have been stopped rather than left turning, while the new one
        // turns after resume.
        assertFalse(old.isTurning());
        assertTrue(((ConvenientBanner) container.getChildAt(1)).isTurning());
    }

    @Test
    public void incompleteStoreShowsGuideOnceAndGuideOpensSettings() throws Exception {
        login();
        // An empty store_tag makes the store count as incomplete, which brings up the guide.
        store().addProperty("store_tag", "");
        MainActivity home = start(MainActivity.class);
        View guide = home.findViewById(R.id.home_guide);
        assertNotNull(guide);
        started();
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(started().contains("com.renrerex.batman.activity.SetMessageActivity"));
        // The flag defaults to true when absent, so reading false shows the click stored it and
        // the guide will not appear again.
        assertFalse(new SPUtils("launch_info", home).getBooleanData(GlobalData.HOMEGUIDEFLAG, true));
    }

    @Test
    public void profileWithoutSessionLandsOnLogin() {
        // Only the login flag is set, with no session from login(), so the activity must send the
        // user to LoginActivity and finish.
        new SPUtils("login_info", RuntimeEnvironment.getApplication()).addBooleanData("loginFlg", true);
        MainActivity home = start(MainActivity.class);
        assertTrue(started().contains(LoginActivity.class.getName()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceExits() throws Exception {
        login();
        MainActivity home = start(MainActivity.class);
        // The first back press only shows the exit hint; a second press straight after finishes
        // the activity.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(screenText().contains("再按一次离开小店宝"));
        assertFalse(home.isFinishing());
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstOpenPostsAppReportAndGrantedStorageStartsPatchService() throws Exception {
        login();
        // Granting both storage permissions lets startup also start PatchService.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start(MainActivity.class);
        // getNextStartedService returns services in start order, so MyService has to be started
        // before PatchService.
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(PatchService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Robolectric does not run a service from its start intent, so MyService is created here
        // to send its report, and settle lets it arrive before app_reports is counted.
        Robolectric.buildService(MyService.class).create();
        settle();
        assertEquals(1, server.db.getAsJsonArray("app_reports").size());
        assertEquals("batman", server.db.getAsJsonArray("app_reports").get(0).getAsJsonObject().get("app_code").getAsString());
    }
}
