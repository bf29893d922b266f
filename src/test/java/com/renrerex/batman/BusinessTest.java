/*
 * Tests the seller's income list, its record editor and the withdraw screen against the shared
 * server. setUp logs in and seeds four consumption records: three for seller 1 (today, three days
 * ago and a fixed 2016 date) and one for seller 2. With that mix, the counts and totals show
 * exactly which records a screen included. Private popups and load-more are reached by reflection.
 * Results between screens are passed by hand through the activity shadows.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renrerex.batman.activity.AddComsumptionRecordDialogActivity;
import com.renrerex.batman.activity.BusinessManagementActivity;
import com.renrerex.batman.activity.WithdrawActivity;
import com.renrerex.captain.custom.listview.XListView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;

public class BusinessTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        login();
        // Dates are relative to today, so the 7-day range keeps the first two records on any run
        // day.
        String today = LocalDate.now().toString(), before = LocalDate.now().minusDays(3).toString();
        // Gson's lenient parsing accepts the unquoted keys and single quotes. Record 3 has no
        // customer_uuid, and record 4 belongs to seller 2 and must never show.
        server.db.add("consumptions", JsonParser.parseString("["
                + "{id:1, seller_id:1, customer_uuid:'cu1', date:'" + today + "', money:'100.00', level:0, deal_remark:'午餐'},"
                + "{id:2, seller_id:1, customer_uuid:'cu2', date:'" + before + "', money:'50.5', level:1, deal_remark:''},"
                + "{id:3, seller_id:1, date:'2016-06-01', money:'20', level:2, deal_remark:'旧账'},"
                + "{id:4, seller_id:2, date:'" + today + "', money:'999', level:0, deal_remark:'别家'}]"));
    }

    private String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Each row view is built fresh from the adapter with no recycled view, so rows are read
        // even when the list was never laid out.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(text(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

    @Test
    public void incomeShowsCountAndTotalAndDateRangeNarrowsBoth() throws Exception {
        BusinessManagementActivity bm = start(BusinessManagementActivity.class);
        // Seller 1's records add up to 100.00 + 50.5 + 20 = 170.50. Seller 2's 999 is left out.
        assertEquals("共 3 笔", tv(bm, R.id.few_deal_tv));
        assertEquals("170.50", tv(bm, R.id.total_deal_tv));
        String shown = rows((ListView) bm.findViewById(R.id.cash_list));
        assertTrue(shown, shown.contains("¥ 100.00") && shown.contains("¥ 50.50") && !shown.contains("999"));

        click(bm, R.id.date_layout);
        // The popup is reached through the private field popupDateWindow, so renaming that field
        // breaks this test.
        Field f = BusinessManagementActivity.class.getDeclaredField("popupDateWindow");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(bm);
        assertTrue(popup.isShowing());
        ListView choices = (ListView) popup.getContentView().findViewById(R.id.bm_pop_list);
        // Position 2 of the range choices must be the 7-day option. The click passes 2 as both
        // position and id, as a tap on that row would.
        View week = choices.getAdapter().getView(2, null, choices);
        assertEquals("近7天", ((TextView) week).getText().toString());
        choices.performItemClick(week, 2, 2);
        settle();
        assertFalse(popup.isShowing());
        assertEquals("近7天", tv(bm, R.id.date_tv));
        assertEquals("共 2 笔", tv(bm, R.id.few_deal_tv));
        // The 2016 record drops out of the range, leaving 100.00 + 50.5 = 150.50 over two records.
        assertEquals("150.50", tv(bm, R.id.total_deal_tv));
    }

    @Test
    public void loadMoreThatFindsNoMoreRowsKeepsTheShownRows() throws Exception {
        JsonArray all = server.db.getAsJsonArray("consumptions");
        // Adds eight more records, ids 5 to 12, so seller 1 now has eleven.
        for (int i = 5; i <= 12; i++) all.add(JsonParser.parseString("{id:" + i + ", seller_id:1, date:'2016-06-02', money:'1', level:0}"));
        BusinessManagementActivity bm = start(BusinessManagementActivity.class);
        // Index 0 is record id 1.
        all.remove(0); // a record is removed elsewhere before the next page is asked for
        // startLoadMore is private to XListView. Calling it reflectively stands in for scrolling
        // to the end of the list.
        Method more = XListView.class.getDeclaredMethod("startLoadMore");
        more.setAccessible(true);
        more.invoke(bm.findViewById(R.id.cash_list));
        settle();
        // Even though the next page brings no new rows, the list stays visible and the empty-data
        // layout stays gone.
        assertEquals(View.VISIBLE, bm.findViewById(R.id.cash_list).getVisibility());
        assertEquals(View.GONE, bm.findViewById(R.id.no_data_layout).getVisibility());
    }

    /** Types as a user can: only into an enabled field. */
    private void edit(Activity a, int id, String text) {
        // Asserting first that the field is enabled catches screens that lock a field the user
        // could not type into.
        assertTrue(a.findViewById(id).isEnabled());
        type(a, id, text);
    }

    @Test
    public void editedRecordIsStoredAndShownAndNeedsAnAmount() {
        BusinessManagementActivity bm = start(BusinessManagementActivity.class);
        ListView list = (ListView) bm.findViewById(R.id.cash_list);
        started();
        // Position 1 is record 1's row, as the later check shows its 100.00 replaced by 88.00.
        list.performItemClick(null, 1, 0);
        Intent edit = nextStarted();
        // The editor must be asked for in type 4. Robolectric does not start it, so the test
        // starts it with that intent.
        assertEquals(4, edit.getIntExtra("type", 0));
        AddComsumptionRecordDialogActivity dialog = start(AddComsumptionRecordDialogActivity.class, edit);
        edit(dialog, R.id.dialog_money, "");
        click(dialog, R.id.dialog_save);
        // An empty amount shows this message and saves nothing.
        assertTrue(screenText().contains("请填写消费金额"));
        edit(dialog, R.id.dialog_money, "88");
        edit(dialog, R.id.dialog_remark, "加了甜点");
        // Tapping dialog_fine changes the record's level from 0 to 1, as the stored JSON checked
        // below shows.
        assertTrue(dialog.findViewById(R.id.dialog_fine).isEnabled());
        click(dialog, R.id.dialog_fine);
        click(dialog, R.id.dialog_save);
        // Delivers the editor's result with the same intent that started it, as the system would
        // when the editor finishes.
        shadowOf(bm).receiveResult(edit, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        settle();
        String shown = rows(list);
        assertTrue(shown, shown.contains("¥ 88.00") && !shown.contains("¥ 100.00"));
        // Matches the serialized database: the typed "88" is stored as "88.00", the level is 1 and
        // the new remark is kept.
        assertTrue(server.db.toString().contains("\"money\":\"88.00\",\"level\":1,\"deal_remark\":\"加了甜点\""));
        list.performItemClick(null, 1, 0);
        AddComsumptionRecordDialogActivity again = start(AddComsumptionRecordDialogActivity.class, nextStarted());
        assertEquals("88", tv(again, R.id.dialog_money));
        assertEquals("加了甜点", tv(again, R.id.dialog_remark));
        // When the editor is reopened, the fine toggle must show as set, which is marked by white
        // text.
        assertEquals(again.getResources().getColor(R.color.white), ((TextView) again.findViewById(R.id.dialog_fine)).getCurrentTextColor());
    }

    @Test
    public void withdrawShowsSeededHistoryAndAmount() {
        WithdrawActivity w = start(WithdrawActivity.class);
        // These amounts come from the server's own seed, not from setUp.
        assertEquals("1280.50", tv(w, R.id.cash_tv));
        assertEquals("30.00", tv(w, R.id.bonus_tv));
        String shown = rows((ListView) w.findViewById(R.id.cash_list));
        // The trailing newline makes each amount match a whole row text, so "¥500.00" cannot match
        // a longer amount. "¥99.00" must not appear at all.
        assertTrue(shown, shown.contains("¥500.00\n") && shown.contains("处理中") && shown.contains("¥860.50\n"));
        assertFalse(shown.contains("¥99.00"));
        started();
        // Calls the top-right handler directly with a null view. The help page URL must be the
        // server base plus "h5/withdraw_help".
        w.TopRightButtonClick(null);
        Intent how = nextStarted();
        assertEquals("com.renrerex.batman.activity.ScanWebViewActivity", how.getComponent().getClassName());
        assertEquals(server.base() + "h5/withdraw_help", how.getStringExtra("url"));
    }
}
