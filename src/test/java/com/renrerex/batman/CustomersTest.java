/*
 * Exercises the customer screens: the list with sorting, tag filters, search and group SMS;
 * creating, editing, tagging and removing customers; consumption records; completing a new fan;
 * and sending messages and birthday care. Most tests follow one pattern. A screen asks for
 * another, follow() takes that intent and starts it, the test acts on it, and back() hands its
 * result code and intent to the opener. After each step, settle() lets server replies be handled.
 * Assertions read both the visible text of all windows and the server's JSON database.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrerex.batman.activity.AddComsumptionRecordDialogActivity;
import com.renrerex.batman.activity.BirthdayCareOrCallBackActivity;
import com.renrerex.batman.activity.CompleteCustomerInfoDialogActivity;
import com.renrerex.batman.activity.ContactsActivity;
import com.renrerex.batman.activity.CustomerInfoActivity;
import com.renrerex.batman.activity.CustomerListNewActivity;
import com.renrerex.batman.activity.EditCustomerInfoActivity;
import com.renrerex.batman.activity.MsgSendActivity;
import com.renrerex.batman.activity.TagsActivity;
import com.renrerex.batman.utils.DialogUtil;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.view.MyTagGroup;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.CustomData;
import com.renrerex.captain.bean.TaskDetailBean;
import com.renrerex.captain.bean.customer.LabelValue;
import com.renrerex.captain.http.util.HttpUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class CustomersTest extends AppTest {

    // ---- helpers ----

    private CustomerListNewActivity list() throws Exception {
        // The customer list loads from the server, so the session must exist before the screen
        // starts.
        login();
        return loaded(start(CustomerListNewActivity.class));
    }

    private CustomerListNewActivity loaded(CustomerListNewActivity a) {
        // The list's adapter is set only after the customers are handled, so waiting on it (up to
        // 20 seconds) makes names() safe to call.
        idleUntil(() -> ((ListView) a.findViewById(R.id.listview_customer)).getAdapter() != null);
        return a;
    }

    /** The code's message is on screen (toasts queue, so it is dismissed afterwards). */
    private void shows(String message) {
        // Messages show as toasts that queue. Cancelling them after the check lets the next
        // shows() see only its own message.
        assertTrue(screenText().contains(message));
        SuperToast.cancelAllSuperToasts();
        settle();
    }

    private static List<String> names(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.listview_customer);
        List<String> l = new ArrayList<>();
        // Items are read as BuyerDetailNew in adapter order, which is the order the screen shows.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(((BuyerDetailNew) lv.getAdapter().getItem(i)).getName());
        return l;
    }

    /** A shown view of the given class whose text is {@code text}, in any window (screens, popups, dialogs). */
    private static View find(Class<?> cls, String text) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Roots are searched newest first, so a popup or dialog on top wins over a view with the
        // same text beneath it.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = find(wm.getRootView(names[i]), cls, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, Class<?> cls, String text) {
        // isShown() also needs every ancestor visible. A match needs both the class and the exact
        // text, and cls must be a TextView type because of the cast.
        if (v == null || v.getVisibility() != View.VISIBLE || !v.isShown()) return null;
        if (cls.isInstance(v) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (r != null) return r;
            }
        return null;
    }

    private void tap(Class<?> cls, String text) {
        View v = find(cls, text);
        // Fails with the text that was looked for when no shown view matches.
        assertNotNull("no " + text + " shown", v);
        v.performClick();
        settle();
    }

    private JsonObject customer(String field, String value) {
        for (JsonElement e : server.db.getAsJsonArray("customers"))
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Starts the screen the activity asked for, as the system would. */
    private <T extends Activity> T follow(Class<T> cls) {
        // Only the next queued start is checked, so earlier unrelated starts must have been
        // drained, e.g. by started().
        Intent i = nextStarted();
        assertNotNull(i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void back(Activity from, Activity to) {
        // The screen must already have called finish().
        assertTrue(from.isFinishing());
        // Takes the opener's own record of the intent it started for a result, so the result is
        // delivered under that request.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    private static Intent detail(String uuid) {
        return new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("uuid", uuid);
    }

    private void clickRow(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // The click goes through the list's item listener with a null view and id 0. The position
        // is the adapter position as given.
        lv.performItemClick(null, position, 0);
        settle();
    }

    private int consumptions() {
        // Counts every consumption record on the server. Tests compare it before and after a save
        // to see whether anything was posted.
        return server.db.getAsJsonArray("consumptions").size();
    }

    // ---- issue 10: the customer list ----

    @Test
    public void listShowsSeededCustomersUnderLetters() throws Exception {
        CustomerListNewActivity a = list();
        // Default order is the Latin name first, then the Chinese names, covering all seven seeded
        // customers.
        assertEquals(Arrays.asList("Amy", "陈静", "李明", "刘洋", "王芳", "张伟", "赵磊"), names(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.customer_myletterlistview).getVisibility());
        ListView lv = (ListView) a.findViewById(R.id.listview_customer);
        // In that order position 4 is 王芳. Her row must carry the name, her mobile and a tag.
        String row = text(lv.getAdapter().getView(4, null, lv));
        assertTrue(row, row.contains("王芳") && row.contains("13800000001") && row.contains("老顾客"));
        assertEquals("默认排序", ((TextView) a.findViewById(R.id.tv_sort)).getText().toString());
    }

    @Test
    public void listLeftWhileLoadingLoadsOnReturn() throws Exception {
        login();
        // The first load is answered while the screen is stopped, yet on return all seven
        // customers are listed.
        assertEquals(7, names(leftWhileLoadingAndBack(CustomerListNewActivity.class)).size());
    }

    @Test
    public void sortAndTwoGroupFilterNarrowAndOrderTheList() throws Exception {
        CustomerListNewActivity a = list();
        click(a, R.id.rl_sort);
        // Sorting by amount spent hides the letter index, since the rows no longer group by
        // initial.
        tap(TextView.class, "消费最多");
        assertEquals(Arrays.asList("张伟", "刘洋", "王芳", "赵磊", "李明", "陈静", "Amy"), names(a));
        assertEquals(View.GONE, a.findViewById(R.id.customer_myletterlistview).getVisibility());
        click(a, R.id.rl_filter);
        // Three tags are chosen across the filter groups. The three customers that remain keep the
        // order sorted by amount spent, so the sort survives filtering.
        tap(MyTagGroup.MyTagView.class, "会员");
        tap(MyTagGroup.MyTagView.class, "老顾客");
        tap(MyTagGroup.MyTagView.class, "爱美食");
        tap(TextView.class, "确定");
        assertEquals(Arrays.asList("张伟", "刘洋", "王芳"), names(a));
    }

    @Test
    public void singleChoiceTagChecksBesideAnotherView() throws Exception {
        CustomerListNewActivity a = list();
        click(a, R.id.rl_filter);
        ((MyTagGroup) find(MyTagGroup.MyTagView.class, "会员").getParent()).addOtherView(new View(a));
        tap(MyTagGroup.MyTagView.class, "会员");
        assertTrue(((MyTagGroup.MyTagView) find(MyTagGroup.MyTagView.class, "会员")).isChecked());
    }

    @Test
    public void tagGroupMeasuresTheRowsItLaysOut() {
        MyTagGroup group = new MyTagGroup(RuntimeEnvironment.getApplication());
        // An UNSPECIFIED spec of size 0 lets each tag take its natural width on the first measure.
        int pad = (int) group.dp2px(12), unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        group.setPadding(pad, 0, pad, 0);
        List<LabelValue> tags = new ArrayList<>();
        for (String t : new String[]{"会员", "普通客户"}) {
            LabelValue tag = new LabelValue();
            tag.setLabelText(t);
            tags.add(tag);
        }
        group.setTags(tags);
        group.measure(unspecified, unspecified);
        // The two tags and their spacing fit only without the side paddings, so the second goes to a second row.
        int width = group.getChildAt(0).getMeasuredWidth() + (int) group.dp2px(8) + group.getChildAt(1).getMeasuredWidth() + 2 * pad - 1;
        // Measuring again at exactly that width forces the wrap into a second row.
        group.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
        group.layout(0, 0, width, group.getMeasuredHeight());
        // A top above 0 proves the second tag wrapped. Equal bottom and group height shows the
        // measured height covers every laid-out row, since the top and bottom padding are 0.
        assertTrue(group.getChildAt(1).getTop() > 0);
        assertEquals(group.getMeasuredHeight(), group.getChildAt(1).getBottom());
    }

    @Test
    public void searchWithNoMatchShowsEmptyViewAndClearingBringsIndexBack() throws Exception {
        CustomerListNewActivity a = list();
        type(a, R.id.et_search, "李");
        // type() does not settle, so settle() is what lets the search text be applied.
        settle();
        assertEquals(Arrays.asList("李明"), names(a));
        type(a, R.id.et_search, "没有这个人");
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_customer_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.customer_myletterlistview).getVisibility());
        // Focus is put on the search box before the clear control is tapped, as a user would have
        // it.
        a.findViewById(R.id.et_search).requestFocus();
        click(a, R.id.rl_textclear);
        assertEquals(7, names(a).size());
        assertEquals(View.GONE, a.findViewById(R.id.empty_customer_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.customer_myletterlistview).getVisibility());
    }

    @Test
    public void groupSmsCarriesEveryCheckedMobile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CustomerListNewActivity a = list();
        // Selecting all must show the bottom message bar. Tapping it builds one sms: URI with the
        // mobiles joined by semicolons.
        click(a, R.id.rl_all_select);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_message_bottom).getVisibility());
        click(a, R.id.rl_message_bottom);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        List<String> to = Arrays.asList(sms.getData().getSchemeSpecificPart().split(";"));
        assertEquals(7, to.size());
        // The seeded mobiles are 13800000001 to 13800000007. Seven entries that contain each of
        // them mean each appears once.
        for (int i = 1; i <= 7; i++) assertTrue(to.contains("1380000000" + i));
    }

    // ---- issue 11: new, detail, edit, tags, contacts, remove ----

    @Test
    public void newCustomerWithContactTagAndRecordShowsInListAndDetail() throws Exception {
        login();
        // The contacts screen lists these entries. The LinkedHashMap keeps them in insertion
        // order.
        GlobalData.contacts = new LinkedHashMap<>();
        GlobalData.contacts.put("周小云", "13911112222");
        GlobalData.contacts.put("Bob", "13911113333");
        // The editor opens in type 0, used here for a new customer.
        EditCustomerInfoActivity edit = start(EditCustomerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCustomerInfoActivity.class).putExtra("type", 0));

        click(edit, R.id.tv_import);
        ContactsActivity contacts = follow(ContactsActivity.class);
        idleUntil(() -> ((ListView) contacts.findViewById(R.id.country_lvcountry)).getAdapter() != null);
        ListView lv = (ListView) contacts.findViewById(R.id.country_lvcountry);
        // The phone checked below shows that position 1 is 周小云's entry.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 0);
        back(contacts, edit);
        assertEquals("13911112222", ((TextView) edit.findViewById(R.id.et_phone)).getText().toString());

        click(edit, R.id.tv_tags);
        TagsActivity tags = follow(TagsActivity.class);
        tap(MyTagGroup.MyTagView.class, "爱美食");
        // The right navigation button confirms the chosen tags and finishes the tag screen.
        click(tags, R.id.navigate_right_button);
        back(tags, edit);
        assertEquals("爱美食", ((TextView) edit.findViewById(R.id.tv_tags)).getText().toString());

        click(edit, R.id.rl_add_record);
        AddComsumptionRecordDialogActivity record = follow(AddComsumptionRecordDialogActivity.class);
        type(record, R.id.dialog_money, "200");
        // The record is saved while the customer does not exist yet. The count taken after this
        // only rises once the customer is saved, so the record is posted together with the
        // customer.
        click(record, R.id.dialog_save);
        back(record, edit);

        int before = consumptions();
        click(edit, R.id.navigate_right_button);
        assertTrue(edit.isFinishing());
        JsonObject c = customer("name", "周小云");
        assertEquals("13911112222", c.get("mobile").getAsString());
        // Tags are stored as a JSON array of strings.
        assertEquals("[\"爱美食\"]", c.get("tags").toString());
        assertEquals(before + 1, consumptions());

        CustomerListNewActivity a = loaded(start(CustomerListNewActivity.class));
        assertTrue(names(a).contains("周小云"));
        // The detail screen is opened with the uuid the server gave the new customer.
        CustomerInfoActivity info = start(CustomerInfoActivity.class, detail(c.get("uuid").getAsString()));
        String shown = text(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周小云") && shown.contains("爱美食") && shown.contains("200"));
    }

    @Test
    public void contactTappedAfterFilterAndRefreshIsTheOneShown() {
        GlobalData.contacts = new LinkedHashMap<>();
        GlobalData.contacts.put("Amy", "13911110001");
        GlobalData.contacts.put("Bob", "13911110002");
        ContactsActivity contacts = start(ContactsActivity.class);
        ListView lv = (ListView) contacts.findViewById(R.id.country_lvcountry);
        idleUntil(() -> lv.getAdapter() != null);
        // The content resolver returns this cursor on refresh. Each row has the name in column 0
        // and the number in column 1, moveToNext walks them in order, and close does nothing.
        shadowOf(contacts.getContentResolver()).setCursor(new BaseCursor() { // the phone's contacts, read on refresh
            final String[][] rows = {{"Amy", "13911110001"}, {"Bob", "13911110002"}};
            int row = -1;
            @Override public boolean moveToNext() { return ++row < rows.length; }
            @Override public String getString(int column) { return rows[row][column]; }
            @Override public void close() {}
        });
        // The "B" filter narrows the list to Bob. The refresh then installs a new adapter, which
        // idleUntil waits for.
        type(contacts, R.id.filter_edit, "B");
        Adapter before = lv.getAdapter();
        click(contacts, R.id.navigate_right_button);
        idleUntil(() -> lv.getAdapter() != before);
        lv.performItemClick(null, 0, 0);
        // The tapped row is position 0 of the refreshed list. The result must carry Amy's mobile,
        // i.e. the contact shown there, not the one that was at that position under the filter.
        assertEquals("13911110001", shadowOf(contacts).getResultIntent().<CustomData>getParcelableExtra("custom").getMobile());
    }

    /** Opens the tag editor through the last child of the customer's tag group. */
    private TagsActivity tagsOf(CustomerInfoActivity info) {
        MyTagGroup group = (MyTagGroup) info.findViewById(R.id.customer_tag_group);
        // The last child of the customer's tag group opens the tag editor.
        group.getChildAt(group.getChildCount() - 1).performClick();
        return follow(TagsActivity.class);
    }

    @Test
    public void editAndTagChangeShowAfterReload() throws Exception {
        login();
        CustomerInfoActivity info = start(CustomerInfoActivity.class, detail("cu2"));
        click(info, R.id.bt_edit);
        EditCustomerInfoActivity edit = follow(EditCustomerInfoActivity.class);
        // Seeded customer cu2 is 李明.
        assertEquals("李明", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "李明远");
        type(edit, R.id.et_wechat, "lmy2016");
        click(edit, R.id.navigate_right_button);
        // Handing the editor's result back makes the detail screen show the new name and WeChat
        // id.
        back(edit, info);
        String shown = text(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("李明远") && shown.contains("lmy2016"));

        TagsActivity tags = tagsOf(info);
        tap(MyTagGroup.MyTagView.class, "老顾客");
        click(tags, R.id.navigate_right_button);
        back(tags, info);
        // The picked tag is appended after the existing "新客", and the detail screen reports
        // RESULT_OK to its own opener.
        assertEquals("[\"新客\",\"老顾客\"]", customer("uuid", "cu2").get("tags").toString());
        assertTrue(text(info.getWindow().getDecorView()).contains("老顾客"));
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void typedTagIsCutToEightCharactersAddedAndSaved() throws Exception {
        login();
        CustomerInfoActivity info = start(CustomerInfoActivity.class, detail("cu2"));
        TagsActivity tags = tagsOf(info);
        ViewGroup edit = (ViewGroup) tags.findViewById(R.id.edit_tag_group);
        // The last child of the editable tag group is the input field. Once a tag is added, that
        // tag sits just before it.
        EditText input = (EditText) edit.getChildAt(edit.getChildCount() - 1);
        input.setText("周末常来的老朋友们");
        settle();
        // Nine characters trigger the length message. The done action then adds the first eight as
        // a tag.
        shows("单个标签最长为8个字符哦！");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("周末常来的老朋友", ((TextView) edit.getChildAt(edit.getChildCount() - 2)).getText().toString());
        click(tags, R.id.navigate_right_button);
        assertEquals("[\"新客\",\"周末常来的老朋友\"]", customer("uuid", "cu2").get("tags").toString());
    }

    @Test
    public void typedTagNotYetConfirmedIsSavedWithTheOthers() throws Exception {
        login();
        CustomerInfoActivity info = start(CustomerInfoActivity.class, detail("cu2"));
        TagsActivity tags = tagsOf(info);
        ViewGroup edit = (ViewGroup) tags.findViewById(R.id.edit_tag_group);
        ((EditText) edit.getChildAt(edit.getChildCount() - 1)).setText("常客");
        click(tags, R.id.navigate_right_button);
        assertEquals("[\"新客\",\"常客\"]", customer("uuid", "cu2").get("tags").toString());
    }

    @Test
    public void removingTakesTheCustomerOffTheList() throws Exception {
        CustomerListNewActivity a = list();
        // The row index comes from names(), so the position matches the shown order.
        clickRow(a, R.id.listview_customer, names(a).indexOf("李明"));
        CustomerInfoActivity info = follow(CustomerInfoActivity.class);
        click(info, R.id.bt_remove);
        // The delete confirmation appears in a dialog window, which tap() searches.
        tap(TextView.class, "删除");
        back(info, a);
        assertFalse(names(a).contains("李明"));
        // Removal sets has_connected to 0 on the server, and a freshly loaded list also leaves the
        // customer out.
        assertEquals(0, customer("uuid", "cu2").get("has_connected").getAsInt());
        assertFalse(names(loaded(start(CustomerListNewActivity.class))).contains("李明"));
    }

    /** Taps the select mark of the row with that name. */
    private static void select(Activity a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.listview_customer);
        // The index comes from names(), so the name must be in the list. The row view is built
        // fresh and its select mark is clicked.
        lv.getAdapter().getView(names(a).indexOf(name), null, lv).findViewById(R.id.rl_select_layout).performClick();
    }

    @Test
    public void removingASelectedCustomerLeavesNoneSelected() throws Exception {
        CustomerListNewActivity a = list();
        select(a, "李明");
        clickRow(a, R.id.listview_customer, names(a).indexOf("李明"));
        CustomerInfoActivity info = follow(CustomerInfoActivity.class);
        click(info, R.id.bt_remove);
        tap(TextView.class, "删除");
        back(info, a);
        select(a, "王芳");
        // The second tap unselects 王芳. The bar can hide only if the removed 李明 no longer counts as
        // selected.
        select(a, "王芳");
        assertEquals(View.GONE, a.findViewById(R.id.rl_message_bottom).getVisibility());
    }

    @Test
    public void phoneAndRemoveTappedBeforeTheProfileArrivesDoNothing() throws Exception {
        login();
        CustomerInfoActivity info;
        // While the monitor is held the profile has not arrived. After settle() the screen must
        // still be open, and cu2 must still have has_connected 1.
        synchronized (server) { // the server answers nothing until both taps are done
            info = Robolectric.buildActivity(CustomerInfoActivity.class, detail("cu2")).setup().get();
            info.findViewById(R.id.et_phone).performClick();
            info.findViewById(R.id.bt_remove).performClick();
        }
        settle();
        assertFalse(info.isFinishing());
        assertEquals(1, customer("uuid", "cu2").get("has_connected").getAsInt());
    }

    @Test
    public void notFoundPageInsteadOfJsonShowsTheGenericError() throws Exception {
        login();
        // Points the app's requests at a path under which the server sends a not-found page
        // instead of JSON.
        HttpUtils.Domain = server.base() + "gone/";
        start(CustomerInfoActivity.class, detail("cu2"));
        shows("请求失败，请稍后再试");
    }

    @Test
    public void emptyNameOrMalformedPhoneSavesNothing() throws Exception {
        login();
        EditCustomerInfoActivity edit = start(EditCustomerInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCustomerInfoActivity.class).putExtra("type", 0));
        // Customer count before the attempts, so the final assert catches any save.
        int before = server.db.getAsJsonArray("customers").size();
        type(edit, R.id.et_phone, "13911112222");
        click(edit, R.id.navigate_right_button);
        // The name is checked before the phone. The 7-digit phone then fails its own check.
        shows("请输入客户姓名");
        type(edit, R.id.et_name, "钱多多");
        type(edit, R.id.et_phone, "1391111");
        click(edit, R.id.navigate_right_button);
        shows("手机号码不正确");
        assertFalse(edit.isFinishing());
        assertEquals(before, server.db.getAsJsonArray("customers").size());
    }

    // ---- issue 12: consumption records, completing a new customer, the picker ----

    @Test
    public void recordAddedThenEditedShowsWithTheNewTotal() throws Exception {
        login();
        CustomerInfoActivity info = start(CustomerInfoActivity.class, detail("cu4"));
        // cu4 starts at 45. Adding 55 gives 100, and editing that record to 80 gives 45 + 80 =
        // 125.
        assertEquals("45", ((TextView) info.findViewById(R.id.total_consume)).getText().toString());
        click(info, R.id.add_consume_record);
        AddComsumptionRecordDialogActivity add = follow(AddComsumptionRecordDialogActivity.class);
        type(add, R.id.dialog_money, "55");
        type(add, R.id.dialog_remark, "午餐");
        click(add, R.id.dialog_save);
        back(add, info);
        assertEquals("100", ((TextView) info.findViewById(R.id.total_consume)).getText().toString());

        ListView records = (ListView) info.findViewById(R.id.customer_info_list);
        int row = -1;
        for (int i = 0; i < records.getAdapter().getCount(); i++)
            if (text(records.getAdapter().getView(i, null, records)).contains("午餐")) row = i;
        clickRow(info, R.id.customer_info_list, row);
        AddComsumptionRecordDialogActivity edit = follow(AddComsumptionRecordDialogActivity.class);
        assertEquals("55", ((TextView) edit.findViewById(R.id.dialog_money)).getText().toString());
        type(edit, R.id.dialog_money, "80");
        click(edit, R.id.dialog_save);
        back(edit, info);
        assertEquals("125", ((TextView) info.findViewById(R.id.total_consume)).getText().toString());
        assertTrue(text(info.getWindow().getDecorView()).contains("80"));
    }

    @Test
    public void completedNewFanSavesPhoneAndAmount() throws Exception {
        login();
        CompleteCustomerInfoDialogActivity d = start(CompleteCustomerInfoDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteCustomerInfoDialogActivity.class).putExtra("uuid", "cu8"));
        assertTrue(text(d.getWindow().getDecorView()).contains("您有新的粉丝"));
        type(d, R.id.complete_phone_et, "13700001111");
        type(d, R.id.complete_money_et, "66");
        type(d, R.id.complete_remark_et, "首次到店");
        click(d, R.id.complete_confirm);
        JsonObject c = customer("uuid", "cu8");
        assertEquals("13700001111", c.get("mobile").getAsString());
        assertEquals(1, c.get("has_connected").getAsInt());
        CustomerInfoActivity info = follow(CustomerInfoActivity.class);
        // The total 154 includes the 66 typed here, so cu8 already had 88 in records.
        assertEquals("154", ((TextView) info.findViewById(R.id.total_consume)).getText().toString());
    }

    @Test
    public void pickingAnExistingCustomerMergesIntoThem() throws Exception {
        login();
        CompleteCustomerInfoDialogActivity d = start(CompleteCustomerInfoDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompleteCustomerInfoDialogActivity.class).putExtra("uuid", "cu8"));
        click(d, R.id.complete_import);
        CustomerListNewActivity picker = loaded(follow(CustomerListNewActivity.class));
        // The picker is started in mode 0.
        assertEquals(0, picker.getIntent().getIntExtra("mode", -1));
        clickRow(picker, R.id.listview_customer, names(picker).indexOf("王芳"));
        back(picker, d);
        assertEquals("13800000001", ((TextView) d.findViewById(R.id.complete_phone_et)).getText().toString());
        click(d, R.id.complete_confirm);
        // Picking 王芳 merges cu8 into cu1. cu8 becomes unconnected and cu1's detail opens with the
        // combined total 536.5.
        assertEquals(0, customer("uuid", "cu8").get("has_connected").getAsInt());
        CustomerInfoActivity info = follow(CustomerInfoActivity.class);
        assertEquals("cu1", info.getIntent().getStringExtra("uuid"));
        assertEquals("536.5", ((TextView) info.findViewById(R.id.total_consume)).getText().toString());
    }

    @Test
    public void bindingAndImportDialogsCloseOnConfirm() {
        // A bare Activity is enough to host the dialogs. The counter is an array so the anonymous
        // callback can change it.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int[] confirmed = {0};
        DialogUtil.DialogCallBack callBack = new DialogUtil.DialogCallBack() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                confirmed[0]++;
            }
        };
        BuyerDetailNew buyer = new BuyerDetailNew();
        buyer.setName("王芳");
        buyer.setPicAvatar("");
        DialogUtil.showReSelectDialog(a, buyer, callBack);
        Dialog binding = ShadowDialog.getLatestDialog();
        binding.findViewById(R.id.relevant_cancel).performClick();
        CustomData contact = new CustomData();
        contact.setCustomerName("周小云");
        DialogUtil.showImportContactDialog(a, contact, callBack);
        Dialog importing = ShadowDialog.getLatestDialog();
        importing.findViewById(R.id.relevant_confirm).performClick();
        assertEquals(2, confirmed[0]);
        // Neither dialog may still be showing after its button was tapped.
        assertFalse(binding.isShowing() || importing.isShowing());
    }

    @Test
    public void missingAmountOrDatePostsNothing() throws Exception {
        login();
        AddComsumptionRecordDialogActivity add = start(AddComsumptionRecordDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddComsumptionRecordDialogActivity.class)
                        .putExtra("type", 0).putExtra("customer_uuid", "cu4"));
        int before = consumptions();
        click(add, R.id.dialog_save);
        shows("请填写消费金额");
        type(add, R.id.dialog_money, "10");
        // Clearing the prefilled date reaches the second check once the amount is filled in.
        type(add, R.id.dialog_date, "");
        click(add, R.id.dialog_save);
        shows("请选择进店日期");
        assertFalse(add.isFinishing());
        assertEquals(before, consumptions());
    }

    // ---- issue 13: messages and birthday care ----

    private ActivityController<MsgSendActivity> msg() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MsgSendActivity.class)
                .putExtra("mobile", "13800000001").putExtra("uuid", "cu1");
        // The controller is returned so historyShows() can pause and resume the same screen.
        ActivityController<MsgSendActivity> c = Robolectric.buildActivity(MsgSendActivity.class, i).setup();
        settle();
        return c;
    }

    private void historyShows(ActivityController<MsgSendActivity> c, String text) {
        // Pausing and resuming brings the screen back to the front. The history is then read from
        // the list after the festival tab is chosen.
        c.pause().resume();
        settle();
        click(c.get(), R.id.festival);
        assertTrue(text(c.get().findViewById(R.id.msg_send_listview)).contains(text));
    }

    @Test
    public void templateSentBySmsReachesTheSmsAppAndHistory() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        ActivityController<MsgSendActivity> c = msg();
        MsgSendActivity a = c.get();
        // Row 0 of the first tab fills the content box with that template.
        clickRow(a, R.id.msg_send_listview, 0);
        String chosen = ((TextView) a.findViewById(R.id.content)).getText().toString();
        assertEquals("本周末全场八折，欢迎光临！", chosen);
        click(a, R.id.msg_send_tv);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS app is asked with smsto: and the customer's mobile, and the text goes in the
        // sms_body extra.
        assertEquals("smsto:13800000001", sms.getData().toString());
        assertEquals(chosen, sms.getStringExtra("sms_body"));
        historyShows(c, chosen);
    }

    @Test
    public void templateSentByWechatReachesTheStandInAndHistory() throws Exception {
        ActivityController<MsgSendActivity> c = msg();
        MsgSendActivity a = c.get();
        click(a, R.id.back_see);
        clickRow(a, R.id.msg_send_listview, 1);
        // WXAPIFactory.sent collects the requests handed to WeChat. Clearing it first means
        // exactly one must come from this tap.
        WXAPIFactory.sent.clear();
        click(a, R.id.wechat_send_tv);
        assertEquals(1, WXAPIFactory.sent.size());
        WXTextObject sent = (WXTextObject) ((SendMessageToWX.Req) WXAPIFactory.sent.get(0)).message.mediaObject;
        assertEquals("您对本次用餐满意吗？欢迎提出宝贵意见。", sent.text);
        historyShows(c, sent.text);
    }

    @Test
    public void emptyTextShowsMessageAndSendsNothing() throws Exception {
        ActivityController<MsgSendActivity> c = msg();
        int before = server.db.getAsJsonArray("message_history").size();
        // Whitespace alone counts as empty: no SMS intent is started and no history is written.
        type(c.get(), R.id.content, "  ");
        click(c.get(), R.id.msg_send_tv);
        shows("内容不能为空哦");
        assertNull(nextStarted());
        assertEquals(before, server.db.getAsJsonArray("message_history").size());
    }

    @Test
    public void templateTabTappedWhileLoadingLeavesTheScreenUp() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MsgSendActivity.class).putExtra("mobile", "13800000001");
        MsgSendActivity a;
        // The birthday tab is tapped before the template reply can arrive, and the screen must
        // stay open afterwards.
        synchronized (server) { // the templates are not in yet
            a = Robolectric.buildActivity(MsgSendActivity.class, i).setup().get();
            a.findViewById(R.id.birthday).performClick();
        }
        settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void careScreenShowsTheCustomerAndOpensTheMessageScreen() throws Exception {
        login();
        // The task bean is built directly, with gender 2 shown as 女. Type 2 opens the birthday
        // care layout.
        TaskDetailBean task = new TaskDetailBean();
        task.setName("王芳");
        task.setMobile("13800000001");
        task.setBirthday("1990-05-12");
        task.setGender(2);
        task.setUuid("cu1");
        task.setPicCover(server.base() + "img/cust_avatar.png");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BirthdayCareOrCallBackActivity.class)
                .putExtra("type", 2).putExtra("task_bean", task);
        BirthdayCareOrCallBackActivity a = start(BirthdayCareOrCallBackActivity.class, i);
        String shown = text(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("生日关怀") && shown.contains("王芳") && shown.contains("女")
                && shown.contains("13800000001") && shown.contains("1990-05-12"));
        click(a, R.id.send_msg_tv);
        Intent next = nextStarted();
        assertEquals(MsgSendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("mobile"));
        assertEquals("cu1", next.getStringExtra("uuid"));
        // After handing the mobile and uuid to the message screen, the care screen finishes.
        assertTrue(a.isFinishing());
    }
}
