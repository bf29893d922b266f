/*
 * Tests the store position picked on the map screen and the store tags screen against the seller
 * data the test server keeps. The map tests go from InfoSetActivity to MapLocaActivity and back,
 * with LocationClient.fix giving the starting coordinates, then save the form and read the stored
 * fields. The tag tests load the profile, tap or type tags in the TagItemView groups that group()
 * finds by index, and check either the saved tags_data arrays or the limit messages. tapTag()
 * clicks the child text view with the matching text and fails the test if none matches.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.github.johnpersano.supertoasts.SuperToast;
import com.renrerex.batman.activity.InfoSetActivity;
import com.renrerex.batman.activity.MapLocaActivity;
import com.renrerex.batman.activity.ShopTagsActivity;
import com.renrerex.batman.custom.TagItemView;
import com.renrerex.batman.utils.GlobalData;

import org.junit.After;
import org.junit.Test;

/** Issue 8: the map position and the store tags. */
public class StoreMapTagsTest extends StoreTestBase {

    @After
    public void clearFix() {
        // The static fix would otherwise carry over into later tests, which then would not start
        // from the stored position.
        LocationClient.fix = null;
    }

    @Test
    public void movedMapSavesNewPositionAndAddress() {
        // Starting coordinates; the map then shows the address for them.
        LocationClient.fix = "31.2304,121.4737";
        InfoSetActivity form = start(InfoSetActivity.class);
        click(form, R.id.iv_map);
        MapLocaActivity map = open(form, MapLocaActivity.class);
        assertEquals("上海市黄浦区人民大道200号", textOf(map, R.id.tv_addr));

        // The first child of the map container is the surface that receives touch gestures.
        View surface = ((ViewGroup) map.findViewById(R.id.amap)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A drag from (700,100) through (400,220) to (92,353), all with the same down time t,
        // moves the map so that its centre lands on the other address.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 220, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 92, 353, 0));
        settle();
        assertEquals("上海市浦东新区陆家嘴环路1000号", textOf(map, R.id.tv_addr));
        click(map, R.id.tv_commit);
        back(form, map);
        // The form shows the address shorter than the map's label: the same text up to 环路, without
        // the house number.
        String address = "上海市浦东新区陆家嘴环路";
        assertEquals(address, textOf(form, R.id.tv_location_addr));

        saveButton(form);
        assertEquals(address, storeField("lat_lon_address"));
        double lat = Double.parseDouble(storeField("latitude")), lng = Double.parseDouble(storeField("longitude"));
        // The drag lands only near a point, so the saved coordinates are checked to fall within
        // 0.005 degrees of 31.24, 121.50 instead of being compared exactly.
        assertTrue(lat > 31.235 && lat < 31.245 && lng > 121.495 && lng < 121.505);

        // Dropping the cached profile makes the form load it again, which proves the address was
        // stored on the server and not just held in memory.
        GlobalData.storeProfile = null;
        assertEquals(address, textOf(start(InfoSetActivity.class), R.id.tv_location_addr));
    }

    @Test
    public void locateAgainBeforeAFixStopsTheEarlierClient() throws Exception {
        // Only create() runs, and the first client is read through reflection from the private
        // field mLocationClient.
        org.robolectric.android.controller.ActivityController<MapLocaActivity> c = org.robolectric.Robolectric.buildActivity(MapLocaActivity.class).create();
        java.lang.reflect.Field f = MapLocaActivity.class.getDeclaredField("mLocationClient");
        f.setAccessible(true);
        LocationClient first = (LocationClient) f.get(c.get());
        // A second locate tap must stop the first client instead of leaving two running.
        c.get().findViewById(R.id.img_location_map).performClick();
        settle();
        assertFalse(first.isStarted());
    }

    @Test
    public void leavingTheMapByBackKeepsTheStoredPosition() {
        InfoSetActivity form = start(InfoSetActivity.class);
        click(form, R.id.iv_map);
        MapLocaActivity map = open(form, MapLocaActivity.class);
        // Leaving by back without committing must keep the stored coordinates 39.9219, 116.4436
        // through the save, checked to within 1e-9.
        map.onBackPressed();
        back(form, map);
        saveButton(form);
        assertEquals(39.9219, Double.parseDouble(storeField("latitude")), 1e-9);
        assertEquals(116.4436, Double.parseDouble(storeField("longitude")), 1e-9);
    }

    @Test
    public void tagsWithinLimitsSaveAndComeBack() {
        loadProfile();
        ShopTagsActivity tags = start(ShopTagsActivity.class);
        // Group 0 holds the service tags and group 1 the feature tags, as the saved keys show; a
        // tap adds a tag to what the profile already has.
        tapTag(group(tags, 0), R.id.all_required_tag_view, "可刷卡");
        tapTag(group(tags, 1), R.id.all_more_tag_view, "会员折扣");
        saveButton(tags);
        // Tags are saved as JSON arrays in order, with new tags after the ones already there.
        assertEquals("[\"WiFi\",\"可停车\",\"可刷卡\"]", store().getAsJsonObject("tags_data").get("service").toString());
        assertEquals("[\"进口好物\",\"会员折扣\"]", store().getAsJsonObject("tags_data").get("feature").toString());

        GlobalData.storeProfile = null;
        loadProfile();
        ShopTagsActivity again = start(ShopTagsActivity.class);
        // After a reload group 0 shows the saved list in the same order.
        assertEquals("[WiFi, 可停车, 可刷卡]", group(again, 0).getTags().toString());
    }

    @Test
    public void typedTagJoinsItsTypeAndSaves() {
        loadProfile();
        ShopTagsActivity tags = start(ShopTagsActivity.class);
        // A typed tag in group 1 is saved after the existing feature tag 进口好物.
        typeTag(tags, 1, "手工糕点");
        saveButton(tags);
        assertEquals("[\"进口好物\",\"手工糕点\"]", store().getAsJsonObject("tags_data").get("feature").toString());
    }

    @Test
    public void tagsLockedAfterFetchedConfigOfferTheServiceNumber() {
        server.db.getAsJsonObject("config").addProperty("store_tag_agent_required", true);
        // Marks the info as finished in the launch_info preferences; together with
        // store_tag_agent_required and a fresh Config in GlobalData, saving tags shows the service
        // number instead.
        new com.renrerex.captain.utils.SPUtils("launch_info", org.robolectric.RuntimeEnvironment.getApplication()).addBooleanData("isInfoFinished", true);
        loadProfile();
        GlobalData.config = new com.renrerex.captain.bean.Config();
        ShopTagsActivity tags = start(ShopTagsActivity.class);
        saveButton(tags);
        assertTrue(screenText().contains("TEL：4008001234"));
    }

    @Test
    public void tooManyOrTooFewTagsShowTheLimitAndSaveNothing() {
        loadProfile();
        ShopTagsActivity tags = start(ShopTagsActivity.class);
        tapTag(group(tags, 1), R.id.all_required_tag_view, "老字号");
        // Group 1 already holds 进口好物, so 老字号 makes two, the most allowed; the tap on 网红店 is
        // refused with the 1-2 message and the list stays at two.
        tapTag(group(tags, 1), R.id.all_required_tag_view, "网红店");
        assertTrue(screenText().contains("必选标签为1-2个"));
        assertEquals("[进口好物, 老字号]", group(tags, 1).getTags().toString());

        // WiFi and 可停车 are already picked, so tapping them removes both and leaves group 0 below
        // its 1-3 range.
        tapTag(group(tags, 0), R.id.all_required_tag_view, "WiFi");
        tapTag(group(tags, 0), R.id.all_required_tag_view, "可停车");
        // Clears the earlier limit message so the check below can only match the new one.
        SuperToast.cancelAllSuperToasts();
        saveButton(tags);
        assertTrue(screenText().contains("必选标签1-3个"));
        assertFalse(sent("save_tags"));
    }

    /**
     * Child i of tag_layout; the tests use 0 for the service group and 1 for the feature group.
     */
    private static TagItemView group(ShopTagsActivity a, int i) {
        return (TagItemView) ((LinearLayout) a.findViewById(R.id.tag_layout)).getChildAt(i);
    }

    private void tapTag(TagItemView item, int groupId, String tag) {
        // Only direct children of the list named by groupId are searched, and only TextViews among
        // them.
        ViewGroup g = item.findViewById(groupId);
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof android.widget.TextView && tag.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                settle();
                return;
            }
        }
        // No child shows the text, so the test fails with the missing tag named.
        throw new AssertionError("no tag " + tag);
    }
}
