/*
 * Tests the store hub SetMessageActivity and the profile form InfoSetActivity with its screens for
 * category, city, work days, opening times and avatar. Tests change the server's seller data
 * through store() and seller() before starting a screen, drive the form and its sub-screens with
 * click(), open() and back(), then check the fields on the server and reload with
 * GlobalData.storeProfile cleared. rangeWithTwoChildren(), setTime() and shadowResult() are the
 * local helpers for the category lists, the time picker dialog and the result intent of a finished
 * screen.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renrerex.batman.activity.InfoSetActivity;
import com.renrerex.batman.activity.MainRangeActivity;
import com.renrerex.batman.activity.MapLocaActivity;
import com.renrerex.batman.activity.SelectWorkdayActivity;
import com.renrerex.batman.activity.SetMessageActivity;
import com.renrerex.batman.activity.ShopTagsActivity;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.utils.FileUtils;

import org.junit.Test;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/** Issue 7: the store hub and the profile form with its category, area, days, times and avatar. */
public class StoreTest extends StoreTestBase {

    @Test
    public void hubShowsStoreStateAndSubmittedDiscountStaysUnderReview() {
        // discount_status 0 makes the hub offer 提交, and the developer role added next makes
        // bt_store_role visible.
        store().addProperty("discount_status", 0);
        seller().getAsJsonObject("user").getAsJsonArray("role").add("developer");
        // Built through a controller so the same hub can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<SetMessageActivity> c = org.robolectric.Robolectric.buildActivity(SetMessageActivity.class).setup();
        settle();
        SetMessageActivity hub = c.get();
        assertEquals("提交", textOf(hub, R.id.store_commit));
        assertEquals("9.5", textOf(hub, R.id.et_discount));
        assertEquals("未开通", textOf(hub, R.id.tv_store_pay));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.bt_store_role).getVisibility());

        type(hub, R.id.et_discount, "8.8");
        click(hub, R.id.store_commit);
        confirm();
        assertEquals("8.8", storeField("discount"));
        // Submitting sets the status to 1 on the server, but the hub shows 审核中 only after the
        // pause and resume below.
        assertEquals(1, store().get("discount_status").getAsInt());
        c.pause().resume();
        settle();
        assertEquals("审核中", textOf(hub, R.id.store_commit));
    }

    @Test
    public void phoneIconWithoutServiceInfoOffersNoNumberInsteadOfCrashing() {
        // CALL_PHONE is granted so the click reaches the call dialog; with no service info the
        // dialog must still appear, naming 小店宝 without a number.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        SetMessageActivity hub = start(SetMessageActivity.class);
        click(hub, R.id.iv_store_phone);
        assertTrue(screenText().contains("即将呼叫 小店宝"));
    }

    /** The range screen with the second parent and its first and third children picked. */
    private MainRangeActivity rangeWithTwoChildren() {
        MainRangeActivity range = start(MainRangeActivity.class);
        ListView parents = range.findViewById(R.id.parent_list), children = range.findViewById(R.id.child_list);
        // Picks the parent at index 1, then children 0 and 2; the index is passed as both position
        // and id.
        parents.performItemClick(parents.getChildAt(1), 1, 1);
        children.performItemClick(children.getChildAt(0), 0, 0);
        children.performItemClick(children.getChildAt(2), 2, 2);
        return range;
    }

    @Test
    public void mainRangeReturnsParentAndTwoChildren() {
        MainRangeActivity range = rangeWithTwoChildren();
        saveButton(range);
        // The second parent is 丽人, and its children 0 and 2 come back as child 美发 and child2 美容.
        assertEquals("丽人", shadowResult(range).getStringExtra("parent"));
        assertEquals("美发", shadowResult(range).getStringExtra("child"));
        assertEquals("美容", shadowResult(range).getStringExtra("child2"));
    }

    @Test
    public void mainRangeSavesTheSecondChildWhenTheFirstIsDeselected() {
        MainRangeActivity range = rangeWithTwoChildren();
        ListView children = range.findViewById(R.id.child_list);
        // Clicking child 0 again deselects it; the remaining choice is still returned as child2
        // and is not moved to child.
        children.performItemClick(children.getChildAt(0), 0, 0);
        saveButton(range);
        assertEquals("丽人", shadowResult(range).getStringExtra("parent"));
        assertEquals("美容", shadowResult(range).getStringExtra("child2"));
    }

    @Test
    public void mainRangeLeftWhileLoadingLoadsAgainOnReturn() {
        // After leaving while loading and coming back, the lists load again, so a save with
        // nothing picked shows the 1-2 child message.
        saveButton(leftWhileLoadingAndBack(MainRangeActivity.class));
        assertTrue(screenText().contains("请选择1-2个子分类"));
    }

    @Test
    public void allSevenDaysTickedClearTheClosedDays() {
        // Days 0 and 6 start closed and the workday extra lists 1 to 5; ticking positions 5 and 6
        // makes all seven days, so the result is 每天 and the closed-day string becomes empty.
        GlobalData.notWorkdayString = "0,6";
        SelectWorkdayActivity days = start(SelectWorkdayActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectWorkdayActivity.class)
                        .putExtra("workdayString", "1,2,3,4,5"));
        ListView list = days.findViewById(R.id.workday_listview);
        list.performItemClick(list.getChildAt(5), 5, 5);
        list.performItemClick(list.getChildAt(6), 6, 6);
        click(days, R.id.navigate_left_button);
        assertEquals("每天", shadowResult(days).getStringExtra("workdays"));
        assertEquals("", GlobalData.notWorkdayString);
    }

    @Test
    public void filledProfileSavesEveryValueAndReloads() throws Exception {
        // The store starts with city_id 9, which the city picked below must replace with 1.
        store().addProperty("city_id", 9);
        InfoSetActivity form = start(InfoSetActivity.class);
        assertEquals("王店长", textOf(form, R.id.et_name));
        type(form, R.id.et_name, "李店长");
        type(form, R.id.et_shop_name, "新好物小店");
        type(form, R.id.et_selling_point, "周末买一送一");

        click(form, R.id.main_range_layout);
        MainRangeActivity range = open(form, MainRangeActivity.class);
        ListView children = range.findViewById(R.id.child_list);
        // Child 1 adds 中餐 to the existing 零食 under 美食.
        children.performItemClick(children.getChildAt(1), 1, 1);
        saveButton(range);
        back(form, range);
        assertEquals("美食-零食,中餐", textOf(form, R.id.tv_main_range));

        click(form, R.id.city_layout);
        click(form, R.id.city_layout);
        // The picker's submit button sits in the window's decor view, not in the form's layout; it
        // gives 北京市北京市东城区, saved as district 东城区 with city_id 1.
        form.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        assertEquals("北京市北京市东城区", textOf(form, R.id.tv_city));

        click(form, R.id.select_workday_layout);
        SelectWorkdayActivity days = open(form, SelectWorkdayActivity.class);
        ListView list = days.findViewById(R.id.workday_listview);
        // Toggling positions 5 and 6 leaves the weekdays, shown as 工作日 and saved as busy_days
        // "6,0".
        list.performItemClick(list.getChildAt(5), 5, 5);
        list.performItemClick(list.getChildAt(6), 6, 6);
        click(days, R.id.navigate_left_button);
        back(form, days);
        assertEquals("工作日", textOf(form, R.id.tv_select_workday));

        setTime(form, R.id.tv_open_time, 8, 30);
        setTime(form, R.id.tv_close_time, 22, 5);

        // The avatar PNG is written under FileUtils.HEADPATH; the server stores it as head/me.png
        // and pic_avatar ends with that path.
        String avatar = png(FileUtils.HEADPATH, "me.png");
        click(form, R.id.iv_head_img);
        pick(form, avatar);
        saveButton(form);
        // The avatar is uploaded before the profile request, so the test waits until
        // update_store_seller_profile is seen.
        idleUntil(() -> sent("update_store_seller_profile"));
        settle();

        assertNotNull(server.image("head/me.png"));
        assertTrue(seller().getAsJsonObject("user").get("pic_avatar").getAsString().endsWith("/head/me.png"));
        assertEquals("李店长", seller().getAsJsonObject("user").get("user_name").getAsString());
        assertEquals("新好物小店", storeField("store_name"));
        // Both picked sub categories are saved as a JSON array in order.
        assertEquals("[\"零食\",\"中餐\"]", store().get("sub_category").toString());
        assertEquals("东城区", storeField("district"));
        assertEquals(1, store().get("city_id").getAsInt());
        assertEquals("6,0", storeField("busy_days"));
        assertEquals("08:30", storeField("open_time"));
        assertEquals("22:05", storeField("close_time"));
        assertEquals("周末买一送一", storeField("store_tag"));

        GlobalData.storeProfile = null;
        InfoSetActivity again = start(InfoSetActivity.class);
        assertEquals("李店长", textOf(again, R.id.et_name));
        assertEquals("美食-零食,中餐", textOf(again, R.id.tv_main_range));
        assertEquals("北京市北京市东城区", textOf(again, R.id.tv_city));
        assertEquals("工作日", textOf(again, R.id.tv_select_workday));
        assertEquals("08:30", textOf(again, R.id.tv_open_time));
        assertEquals("22:05", textOf(again, R.id.tv_close_time));
        assertEquals("周末买一送一", textOf(again, R.id.et_selling_point));
    }

    @Test
    public void registeredSellerSavesTagsAndProfileWithoutOpeningWorkDays() {
        register("13900000001", "abc123");
        started();

        InfoSetActivity form = start(InfoSetActivity.class);
        click(form, R.id.tags_layout);
        // The tags screen is started from the intent the form sent.
        ShopTagsActivity tags = start(ShopTagsActivity.class, nextStarted());
        typeTag(tags, 0, "WiFi");
        typeTag(tags, 1, "老字号");
        saveButton(tags);
        assertTrue(tags.isFinishing());

        // Every required text field gets "12", so only the picked values are left to fill.
        for (int id : new int[]{R.id.et_name, R.id.et_wechat, R.id.et_shop_name, R.id.et_addr, R.id.et_shop_phone, R.id.et_average_cost_l, R.id.et_selling_point})
            type(form, id, "12");
        click(form, R.id.city_layout);
        form.getWindow().getDecorView().findViewById(R.id.btnSubmit).performClick();
        click(form, R.id.iv_map);
        MapLocaActivity map = open(form, MapLocaActivity.class);
        // Commits the map's starting position without moving it.
        click(map, R.id.tv_commit);
        back(form, map);
        setTime(form, R.id.tv_open_time, 9, 0);
        setTime(form, R.id.tv_close_time, 21, 0);
        saveButton(form);
        // The newly registered seller is the second entry in server.sellers(), at index 1.
        JsonObject store = server.sellers().get(1).getAsJsonObject().getAsJsonObject("store");
        assertEquals("{\"service\":[\"WiFi\"],\"feature\":[\"老字号\"]}", store.get("tags_data").toString());
        // The work days screen was never opened, so busy_days is saved empty.
        assertEquals("", store.get("busy_days").getAsString());
        assertEquals("21:00", store.get("close_time").getAsString());
    }

    @Test
    public void emptyRequiredFieldShowsMessageAndSendsNothing() {
        InfoSetActivity form = start(InfoSetActivity.class);
        // A single space counts as empty for the WeChat field.
        type(form, R.id.et_wechat, " ");
        saveButton(form);
        assertTrue(screenText().contains("微信不能为空"));
        assertFalse(sent("update_store_seller_profile"));
    }

    @Test
    public void storeWithoutTagDataShowsTheEmptyTagsMessage() {
        // Without tags_data the save is stopped with the empty tags message.
        store().remove("tags_data");
        InfoSetActivity form = start(InfoSetActivity.class);
        saveButton(form);
        assertTrue(screenText().contains("店铺标签不能为空"));
        assertFalse(sent("update_store_seller_profile"));
    }

    @Test
    public void emptyDiscountShowsMessageAndSendsNothing() {
        store().addProperty("discount_status", 0);
        SetMessageActivity hub = start(SetMessageActivity.class);
        // An emptied discount is refused only after the confirmation, and no request is sent.
        type(hub, R.id.et_discount, "");
        click(hub, R.id.store_commit);
        confirm();
        assertTrue(screenText().contains("请填写折扣"));
        assertFalse(sent("update_store_seller_discount"));
    }

    /**
     * Clicks the time field to open the picker, finds the dialog fragment by
     * InfoSetActivity.TIMEPICKER_TAG, sets hour and minute on its radial layout and presses done;
     * e.g. 22 and 5 give 22:05, the close_time the server saves.
     */
    private void setTime(FragmentActivity form, int id, int hour, int minute) {
        click(form, id);
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(InfoSetActivity.TIMEPICKER_TAG);
        ((RadialPickerLayout) picker.getDialog().findViewById(R.id.time_picker)).setTime(hour, minute);
        picker.getDialog().findViewById(R.id.done_button).performClick();
        settle();
    }

    private static android.content.Intent shadowResult(android.app.Activity a) {
        // The result the screen set for its caller, read from its shadow.
        return org.robolectric.Shadows.shadowOf(a).getResultIntent();
    }
}
