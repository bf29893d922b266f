/*
 * Exercises the reservation screens against the data AppTest serves. openDetail() opens the list,
 * switches tab, finds a row by customer name and starts its detail screen. reservation() reads the
 * stored record back from server.db. Tests act on a detail screen, then either reopen the list or
 * detail to check the change after a reload, or inspect server fields and log lines directly. Rows
 * are searched from position 1 to count minus 2, so the first and last list positions are never
 * taken for reservations.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerex.batman.activity.BarScannerActivity;
import com.renrerex.batman.activity.CalendarActivity;
import com.renrerex.batman.activity.CheckInfoActivity;
import com.renrerex.batman.activity.CustomerOrderActivity;
import com.renrerex.batman.activity.ReservationDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class ReservationsTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        login();
    }

    /** Opens the list on a tab (0..3 as the screen numbers them) and the detail of the row with that name. */
    private ReservationDetailActivity openDetail(int tab, String name) {
        CustomerOrderActivity list = start(CustomerOrderActivity.class);
        int[] tabs = {R.id.no_sure_tv, R.id.no_sign_tv, R.id.finished_unreviews_tv, R.id.finished_reviews_tv};
        click(list, tabs[tab]);
        ListView lv = (ListView) list.findViewById(R.id.order_listview);
        for (int i = 1; i < lv.getCount() - 1; i++) {
            // Each row is rendered into a fresh view and matched on its whole text.
            if (text(lv.getAdapter().getView(i, null, lv)).contains(name)) {
                // Called only for its effect, with the result dropped, so that nextStarted after
                // the click returns the detail intent rather than an older one.
                started();
                lv.performItemClick(null, i, 0);
                Intent next = nextStarted();
                assertEquals(ReservationDetailActivity.class.getName(), next.getComponent().getClassName());
                return start(ReservationDetailActivity.class, next);
            }
        }
        // Fails with the tab's full text, so a missing row shows what was listed instead.
        throw new AssertionError(name + " not on tab " + tab + ": " + text(lv));
    }

    /**
     * Linear search by id in the server's reservations; it fails rather than returning null.
     */
    private JsonObject reservation(int id) {
        for (com.google.gson.JsonElement e : server.db.getAsJsonArray("reservations"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new AssertionError("no reservation " + id);
    }

    private String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String tv(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void touchOnBackClosesTheList() {
        CustomerOrderActivity list = start(CustomerOrderActivity.class);
        View back = list.findViewById(R.id.navigate_left_button);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // Centre of the back button in window coordinates: at (0, 0) with size 96x48 it is (48,
        // 24).
        float x = at[0] + back.getWidth() / 2f, y = at[1] + back.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View decor = list.getWindow().getDecorView();
        // The down and up go through the decor view rather than performClick, so real touch
        // dispatch has to reach the button.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, which forms a tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // If the list is not finishing, the message lists the intents that were started instead.
        assertTrue(started().toString(), list.isFinishing());
    }

    @Test
    public void confirmedReservationMovesToConfirmedTabAndCalendar() {
        ReservationDetailActivity detail = openDetail(0, "李小姐");
        assertEquals("14:00", tv(detail, R.id.time_start_tv));
        type(detail, R.id.time_start_tv, "15:00");
        type(detail, R.id.time_end_tv, "16:30");
        click(detail, R.id.uncheck_layout_tv_button);
        assertTrue(detail.isFinishing());
        // The seeded reservation is for tomorrow, so the stored start is tomorrow's ISO date plus
        // the chosen time, for example 2030-03-06 15:00.
        String day = LocalDate.now().plusDays(1).toString();
        assertEquals(day + " 15:00", reservation(1).get("confirm_start_time").getAsString());

        // The other pending row must still be on the first tab.
        assertTrue(text(start(CustomerOrderActivity.class).findViewById(R.id.order_listview)).contains("张先生"));
        // openDetail throws unless the confirmed row now sits on tab 1.
        openDetail(1, "李小姐");
        String calendar = text(start(CalendarActivity.class).findViewById(R.id.calendar_viewpager));
        // The calendar shows the day as MM-DD; substring(5) drops the year, so 2030-03-06 becomes
        // 03-06.
        assertTrue(calendar, calendar.contains(day.substring(5) + "\n"));
        assertTrue(calendar, calendar.contains("15:00-16:30\n李小姐"));
    }

    @Test
    public void calendarLeftWhileLoadingLoadsOnReturn() {
        CalendarActivity calendar = leftWhileLoadingAndBack(CalendarActivity.class);
        // After leaving the calendar while it loads and coming back, the pager must still get its
        // adapter.
        assertNotNull(((ViewPager) calendar.findViewById(R.id.calendar_viewpager)).getAdapter());
    }

    @Test
    public void calendarSurvivesRecreation() {
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        settle();
        // Recreating after the first load has settled must not make the calendar finish.
        calendar.recreate();
        settle();
        assertFalse(calendar.get().isFinishing());
    }

    @Test
    public void changedTimeShowsAfterReload() {
        ReservationDetailActivity detail = openDetail(1, "赵女士");
        assertEquals("10:00", tv(detail, R.id.time_start_tv));
        click(detail, R.id.modify_layout);
        type(detail, R.id.time_start_tv, "09:00");
        type(detail, R.id.time_end_tv, "09:45");
        click(detail, R.id.modify_sure_tv);
        assertTrue(screenText().contains("修改成功"));

        // Reopening the detail must show the new times, so they have to come back from the server
        // rather than from the old screen.
        detail = openDetail(1, "赵女士");
        assertEquals("09:00", tv(detail, R.id.time_start_tv));
        assertEquals("09:45", tv(detail, R.id.time_end_tv));
    }

    @Test
    public void cancelAfterDialogShowsReasonAfterReload() {
        ReservationDetailActivity detail = openDetail(0, "张先生");
        click(detail, R.id.uncheck_layout_button_cancel);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling first asks for confirmation; only the confirm button sends it.
        assertTrue(text(dialog.getWindow().getDecorView()).contains("确定取消当前预约？"));
        dialog.findViewById(R.id.confirm_button).performClick();
        settle();
        assertTrue(detail.isFinishing());

        // The cancelled reservation moves to tab 3 and shows the merchant's cancel reason.
        detail = openDetail(3, "张先生");
        assertEquals("商家已取消本次预约", tv(detail, R.id.cancel_tv));
    }

    @Test
    public void scannedCheckInCodeMarksArrived() {
        ReservationDetailActivity detail = openDetail(1, "赵女士");
        click(detail, R.id.scan_phone_img);
        Intent scan = nextStarted();
        assertEquals(BarScannerActivity.class.getName(), scan.getComponent().getClassName());
        // Returns a scanner result with a check-in URI carrying reservation id 3.
        shadowOf(detail).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "catwoman://checkin?reservation_id=3"));
        settle();
        // The scanned code must open the check-in screen for that reservation.
        Intent check = nextStarted();
        assertEquals(CheckInfoActivity.class.getName(), check.getComponent().getClassName());

        CheckInfoActivity info = start(CheckInfoActivity.class, check);
        assertEquals("赵女士", tv(info, R.id.name_tv));
        click(info, R.id.sure_tv);
        assertTrue(screenText().contains("记得稍后去评价"));
        // Confirming arrival sets status 2 on the server, and the row must then appear on tab 2,
        // or openDetail throws.
        assertEquals(2, reservation(3).get("status").getAsInt());
        openDetail(2, "赵女士");
    }

    /** Binds the row with that name into convert, as the list does when it scrolls. */
    private View bind(ListView lv, String name, View convert) {
        for (int i = 1; i < lv.getCount() - 1; i++)
            if (text(lv.getAdapter().getView(i, null, lv)).contains(name)) return lv.getAdapter().getView(i, convert, lv);
        throw new AssertionError(name + " not in " + text(lv));
    }

    @Test
    public void recycledRowShowsItsOwnDateAndTime() {
        // Reservation 2 is changed before the list loads, with order_status 1 and an empty
        // expected_date.
        reservation(2).addProperty("order_status", 1);
        reservation(2).addProperty("expected_date", "");
        CustomerOrderActivity list = start(CustomerOrderActivity.class);
        click(list, R.id.finished_reviews_tv);
        ListView lv = (ListView) list.findViewById(R.id.order_listview);
        // The first row is bound into a fresh view, then the second into that same view, so the
        // second bind reuses a filled row.
        View row = bind(lv, "周女士", bind(lv, "吴先生", null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.time_layout).getVisibility());
        assertEquals("16:00-17:00", tv(row, R.id.time_tv));
        row = bind(lv, "张先生", row);
        // After binding the third row into the reused view, date and time must both be empty;
        // nothing from the earlier row may remain.
        assertEquals("", tv(row, R.id.date_et) + tv(row, R.id.time_tv));
    }

    @Test
    public void endBeforeStartShowsNoticeAndSendsNothing() {
        ReservationDetailActivity detail = openDetail(0, "李小姐");
        TextView notice = (TextView) detail.findViewById(R.id.notice_tv);
        int red = detail.getResources().getColor(R.color.red);
        // The notice starts in a colour other than red.
        assertFalse(notice.getCurrentTextColor() == red);
        type(detail, R.id.time_start_tv, "16:00");
        type(detail, R.id.time_end_tv, "15:00");
        click(detail, R.id.uncheck_layout_tv_button);
        // An end of 15:00 before a start of 16:00 must turn the notice red with its prompt, and
        // the screen stays open.
        idleUntil(() -> notice.getCurrentTextColor() == red);
        assertEquals("请选择和客户沟通好的时间", notice.getText().toString());
        assertFalse(detail.isFinishing());
        // No confirm request may be logged, and the reservation keeps status 0.
        assertTrue(server.logLines.stream().noneMatch(l -> l.contains("reservation/confirm")));
        assertEquals(0, reservation(1).get("status").getAsInt());
    }
}
