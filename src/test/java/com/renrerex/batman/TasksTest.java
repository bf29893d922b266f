/*
 * Drives the seller's task list, evaluation list and review screens against the test server and
 * checks what they show, which screen a tap starts, and what lands in the server's db and request
 * log. rows and tap render rows through the adapter's getView with no recycled view, so rows that
 * are off screen count too. A tap is wrapped as started(), click, settle(), nextStarted(), so the
 * intent checked is the one that tap caused.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrerex.batman.activity.EvaluateActivity;
import com.renrerex.batman.activity.EvaluationListActivity;
import com.renrerex.batman.activity.ReservationDetailActivity;
import com.renrerex.batman.activity.SystemInfoActivity;
import com.renrerex.batman.activity.TaskMessageActivity;
import com.renrerex.batman.activity.ZoomPicActivity;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.reservation.Reservation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class TasksTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        login();
    }

    /** The texts of all rows, shown or not. */
    private static String rows(ListView lv) {
        // Rows are joined with no separator, so the callers test only with contains.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(text(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

    private ListView tasks() {
        // Each call starts a fresh TaskMessageActivity, which loads the list again from the
        // server.
        return (ListView) start(TaskMessageActivity.class).findViewById(R.id.task_listview);
    }

    /** Taps the task row with that title and returns the screen it opened. */
    private Intent tap(ListView lv, String title) {
        // Positions 0 and getCount() - 1 are skipped, so a title found only there fails as
        // missing.
        for (int i = 1; i < lv.getCount() - 1; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // The trailing newline matches only a text that ends with the title, as text() ends
            // each text with one (see the cancel_tv check below). So "新预约" does not match a row
            // whose text merely contains it.
            if (text(row).contains(title + "\n")) {
                started();
                lv.performItemClick(row, i, 0);
                settle();
                return nextStarted();
            }
        }
        // The message lists every row's text, which shows what was there when a title is not
        // found.
        throw new AssertionError(title + " not in " + rows(lv));
    }

    /** The home badge's count, asked of the server as the home screen does. */
    private int pendingTasks() throws Exception {
        // This reads seller_check straight over HTTP, so the count is the server's and not one the
        // app cached.
        try (InputStream in = new URL(server.base() + "api/v2/task/seller_check").openStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return o.getAsJsonObject("data").get("pending_tasks").getAsInt();
        }
    }

    @Test
    public void taskListShowsSeededTasks() {
        String shown = rows(tasks());
        // Nine seeded titles must each appear, and the name checked after them must not appear in
        // any row.
        for (String t : Arrays.asList("新预约", "预约取消", "评价提醒", "生日关怀", "系统消息", "新评价", "活动报名", "交易提醒", "回访提醒")) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
        assertFalse(shown.contains("郑先生"));
    }

    @Test
    public void tapMarksReadOpensItsScreenAndBadgeGoesWhenNoneLeft() throws Exception {
        // Every task except id 5 is marked read, so exactly one stays pending. Tapping "系统消息" must
        // bring the count from 1 to 0, which also shows that tapping marks that task read on the
        // server.
        for (JsonElement e : server.db.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsInt() != 5) e.getAsJsonObject().addProperty("has_read", true);
        }
        assertEquals(1, pendingTasks());
        Intent open = tap(tasks(), "系统消息");
        assertEquals(0, pendingTasks());
        assertEquals(SystemInfoActivity.class.getName(), open.getComponent().getClassName());
        SystemInfoActivity info = start(SystemInfoActivity.class, open);
        assertTrue(text(info.findViewById(R.id.system_info)).contains("进行系统升级，期间暂停服务。"));
    }

    @Test
    public void tapOpensTheScreenOfEachType() {
        // One list serves every tap, because tap renders each row anew and does not rely on what
        // is on screen.
        ListView lv = tasks();
        Intent detail = tap(lv, "新预约");
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(text(start(ReservationDetailActivity.class, detail).findViewById(R.id.name_tv)).contains("李小姐"));
        Intent cancelled = tap(lv, "预约取消");
        // Equality here includes the newline that text() appends.
        assertEquals("客户临时有事，取消预约\n", text(start(ReservationDetailActivity.class, cancelled).findViewById(R.id.cancel_tv)));
        assertEquals(EvaluateActivity.class.getName(), tap(lv, "评价提醒").getComponent().getClassName());
        assertEquals(EvaluationListActivity.class.getName(), tap(lv, "新评价").getComponent().getClassName());
        Intent campaign = tap(lv, "活动报名");
        assertEquals("com.renrerex.batman.activity.CampaignInfoActivity", campaign.getComponent().getClassName());
        assertTrue(screenTextOf(campaign).contains("周末品鉴会"));
    }

    private String screenTextOf(Intent intent) {
        try {
            // The class is resolved from the intent's name at run time, so a missing class fails
            // the test as an AssertionError.
            return text(start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void evaluationListShowsTextsAndPicturesAndZooms() {
        // With storeProfile cleared, the list must still load without a profile from an earlier
        // test.
        GlobalData.storeProfile = null;
        ListView lv = (ListView) start(EvaluationListActivity.class).findViewById(R.id.lv_evaluation);
        String shown = rows(lv);
        assertTrue(shown, shown.contains("周女士\n") && shown.contains("零食很新鲜，店长很热情，下次还来！"));
        assertTrue(shown.contains("环境干净，礼品包装很用心。"));
        assertFalse(shown.contains("别家店"));

        View row = lv.getAdapter().getView(0, null, lv);
        TableRow pics = (TableRow) ((TableLayout) row.findViewById(R.id.tl_pics)).getChildAt(0);
        assertEquals(View.VISIBLE, pics.getVisibility());
        started();
        // Clicking the picture at index 1 of the first table row must open the zoom screen with
        // all 4 URLs, on page 1 of the pager.
        pics.getChildAt(1).performClick();
        Intent zoom = nextStarted();
        assertEquals(ZoomPicActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(4, zoom.getStringArrayListExtra("picurls").size());
        ViewPager pager = (ViewPager) start(ZoomPicActivity.class, zoom).findViewById(R.id.zoom_pic_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recycledEvaluationRowShowsOnlyItsOwnPictures() {
        ListView lv = (ListView) start(EvaluationListActivity.class).findViewById(R.id.lv_evaluation);
        View row = lv.getAdapter().getView(0, null, lv);
        // Expanding with see-all shows the second table row, which the rebind below must hide
        // again.
        row.findViewById(R.id.iv_see_all).performClick();
        TableLayout pics = (TableLayout) row.findViewById(R.id.tl_pics);
        assertEquals(View.VISIBLE, pics.getChildAt(1).getVisibility());
        // The adapter must reuse the view it was given as convertView, so the checks below see a
        // recycled row.
        assertEquals(row, lv.getAdapter().getView(1, row, lv));
        assertEquals(View.GONE, pics.getChildAt(1).getVisibility());
        started();
        ((TableRow) pics.getChildAt(0)).getChildAt(1).performClick();
        // The row bound for position 1 has no clickable picture at index 1, so nothing is started.
        assertEquals(null, nextStarted());
        lv.getAdapter().getView(2, row, lv);
        // Position 2 shows no pictures at all, so even the first table row is hidden.
        assertEquals(View.GONE, pics.getChildAt(0).getVisibility());
    }

    private EvaluateActivity evaluate(int reservationId) {
        // A reservation id maps to array index id - 1; evaluate(5) reads element 4, the same one
        // the review check reads back.
        JsonElement json = server.db.getAsJsonArray("reservations").get(reservationId - 1);
        Bundle b = new Bundle();
        b.putParcelable("reservation", new Gson().fromJson(json, Reservation.class));
        return start(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtras(b));
    }

    @Test
    public void reviewWithAmountIsStored() {
        EvaluateActivity evaluate = evaluate(5);
        assertEquals("刘女士", ((TextView) evaluate.findViewById(R.id.user_name_tv)).getText().toString());
        // The good rating is stored as level 1. The amount is checked as the string "128.5", as it
        // was typed.
        click(evaluate, R.id.evaluate_layout_good);
        type(evaluate, R.id.cost_money_et, "128.5");
        click(evaluate, R.id.sure_tv);
        assertTrue(evaluate.isFinishing());
        JsonObject r = server.db.getAsJsonArray("reservations").get(4).getAsJsonObject();
        assertTrue(r.get("has_review").getAsBoolean());
        assertEquals(1, r.getAsJsonObject("review").get("level").getAsInt());
        assertEquals("128.5", r.getAsJsonObject("order").get("amount_money").getAsString());
    }

    @Test
    public void reviewWithoutAmountShowsMessageAndPostsNothing() {
        EvaluateActivity evaluate = evaluate(5);
        click(evaluate, R.id.sure_tv);
        // Without an amount the screen stays open, shows the prompt, and no add_review request
        // reaches the server log.
        assertTrue(screenText().contains("请输入顾客消费金额"));
        assertFalse(evaluate.isFinishing());
        assertTrue(server.logLines.stream().noneMatch(l -> l.contains("add_review")));
    }
}
