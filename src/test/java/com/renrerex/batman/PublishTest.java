/*
 * Drives the merchant publish screens end to end under Robolectric, against the `server` that
 * AppTest supplies. setUp writes four small PNGs and points the image selector at their folder.
 * Each form test then opens a screen through form(), fills it with type, date and time, and adds
 * pictures through pictures() and answerPicker(). It then either checks preview() and publish() or
 * expects refused() to keep every request off the server. The later tests cover failed uploads,
 * the preview web view, the share result dialog and the history list, reading server.db and
 * server.logLines to see what arrived. started() drains the list of started activities, so each
 * call sees only intents launched since the previous drain.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrerex.batman.activity.CampaignInfoActivity;
import com.renrerex.batman.activity.PublishCampaignActivity;
import com.renrerex.batman.activity.PublishDiscountActivity;
import com.renrerex.batman.activity.PublishSaleActivity;
import com.renrerex.batman.activity.ScanWebViewActivity;
import com.renrerex.batman.activity.ShareListActivity;
import com.renrerex.batman.activity.ShareResultActivity;
import com.renrerex.batman.activity.SingleRecommendActivity;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.batman.custom.datetimepicker.date.DatePickerDialog;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.captain.bean.PreviewHtml;
import com.renrerex.captain.bean.ShareResult;
import com.renrerex.captain.bean.TaskDetailBean;
import com.renrerex.host.AppHost;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** Issues 17 and 18: the publish forms with pictures, preview and publish, their error paths, the web view, sharing,
 * the publish history and the campaign sign-ups. */
public class PublishTest extends AppTest {
    /**
     * Absolute paths of the four PNGs from setUp, in order photo0 to photo3; pictures() takes the
     * cover from index 0 and the gallery from the tail of this list.
     */
    protected final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        login();
        // Grants both storage permissions on the application shadow before any form opens, so
        // every test starts with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // mkdirs returns false when the folder already exists, which is harmless here since the
        // files are simply rewritten.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            File f = new File(dir, "photo" + i + ".png");
            Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Each picture gets its own colour, 0xFF102030 plus i times 0x300000, so the four
            // files differ: i = 1 gives 0xFF402030 and i = 3 gives 0xFFA02030.
            b.eraseColor(0xFF102030 + i * 0x300000);
            // try-with-resources closes the stream, so the PNG is complete on disk before its path
            // is handed to any form.
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(f.getAbsolutePath());
        }
        MultiImageSelectorActivity.folder = dir;
    }

    @Test
    public void campaignPreviewsAndPublishes() {
        // Campaign forms are opened with type 1; publish() later checks that the same type comes
        // back in the result intent and in the stored post.
        PublishCampaignActivity form = form(PublishCampaignActivity.class, 1, "发布活动");
        type(form, R.id.et_title_name, "周末品酒会");
        type(form, R.id.et_abstract, "十款新酒免费品尝");
        // Months are zero-based in date(): 2, 5 selects March 5th, which the preview shows as
        // 2030-3-5 and the post carries as 2030-3-5 17:30 for the end.
        date(form, R.id.tv_campaign_date, 2030, 2, 5);
        time(form, R.id.tv_start_time, 9, 5);
        time(form, R.id.tv_end_time, 17, 30);
        type(form, R.id.et_cost, "20");
        type(form, R.id.et_place, "15");
        date(form, R.id.tv_deadline_date, 2030, 2, 4);
        time(form, R.id.tv_deadline_time, 20, 0);
        // The text after the newline is expected in the preview as its own list item, <li>抽奖</li>.
        type(form, R.id.et_desc, "品酒\n抽奖");
        type(form, R.id.et_feature, "送酒杯");
        // Three is the smallest gallery the form accepts (see fewerThanThreePicturesSendsNothing);
        // the cover is photo0 and the gallery is photo1 to photo3.
        pictures(form, 3);
        preview(form, "周末品酒会", "2030-3-5 09:05", "十款新酒免费品尝", "<li>抽奖</li>", "送酒杯");
        JsonObject post = publish(form, 1, "周末品酒会");
        assertEquals("2030-3-5 17:30", post.get("activity_end").getAsString());
        assertEquals("2030-3-4 20:00", post.get("by_time").getAsString());
        // The number typed into et_place is sent as the string field places.
        assertEquals("15", post.get("places").getAsString());
    }

    @Test
    public void discountPreviewsAndPublishes() {
        PublishDiscountActivity form = form(PublishDiscountActivity.class, 2, "发布折扣");
        type(form, R.id.et_title_name, "换季八折");
        type(form, R.id.et_discount_abstract, "全场冬装八折");
        // Month 0 is January, so the range runs from 2030-1-1 to 2030-1-31; both dates carry a
        // 00:00:00 time part, as the preview and activity_start show.
        date(form, R.id.tv_discount_start_date, 2030, 0, 1);
        date(form, R.id.tv_discount_end_date, 2030, 0, 31);
        type(form, R.id.et_price_scale_l, "100");
        type(form, R.id.et_price_scale_h, "300");
        type(form, R.id.et_discount_cost, "八折");
        type(form, R.id.et_feature, "满减同享");
        pictures(form, 3);
        // The price range is joined with a full-width dash: 100 and 300 become 100－300 in both the
        // preview and price_range.
        preview(form, "换季八折", "100－300", "2030-1-31 00:00:00", "八折");
        JsonObject post = publish(form, 2, "换季八折");
        assertEquals("2030-1-1 00:00:00", post.get("activity_start").getAsString());
        assertEquals("100－300", post.get("price_range").getAsString());
    }

    @Test
    public void salePreviewsAndPublishes() {
        // Sale forms use type 3; month 5 below is June, so the preview shows 2030-6-18 10:00.
        PublishSaleActivity form = form(PublishSaleActivity.class, 3, "特卖专场");
        type(form, R.id.et_title_name, "库存特卖");
        type(form, R.id.et_sales_abstract, "品牌尾货一折起");
        date(form, R.id.tv_sales_date, 2030, 5, 18);
        time(form, R.id.tv_sales_start_time, 10, 0);
        time(form, R.id.tv_sales_end_time, 22, 0);
        type(form, R.id.et_sale_price_low, "10");
        type(form, R.id.et_sale_price_high, "99");
        type(form, R.id.et_discount, "一折起");
        type(form, R.id.et_sales_cost, "5");
        type(form, R.id.et_sales_place, "100");
        type(form, R.id.et_addr, "人民路88号仓库");
        type(form, R.id.et_feature, "现场抽奖");
        // With four pictures the gallery is photo0 to photo3, so the cover picture is also in the
        // gallery and all four reach the post's pictures array.
        pictures(form, 4);
        // Unlike the discount form, the sale range is joined with an ASCII hyphen: 10-99.
        preview(form, "库存特卖", "10-99", "2030-6-18 10:00", "人民路88号仓库");
        JsonObject post = publish(form, 3, "库存特卖");
        assertEquals("一折起", post.get("activity_content").getAsString());
        assertEquals(4, post.getAsJsonArray("pictures").size());
    }

    @Test
    public void fewerThanThreePicturesSendsNothing() {
        PublishCampaignActivity form = form(PublishCampaignActivity.class, 1, "发布活动");
        type(form, R.id.et_title_name, "品酒会");
        type(form, R.id.et_abstract, "简介");
        // Dates and times are typed straight into their text views instead of going through the
        // pickers, because only the refusal is under test.
        type(form, R.id.tv_campaign_date, "2030-3-5");
        type(form, R.id.tv_start_time, "09:00");
        type(form, R.id.tv_end_time, "10:00");
        type(form, R.id.et_cost, "0");
        type(form, R.id.tv_deadline_date, "2030-3-4");
        type(form, R.id.tv_deadline_time, "09:00");
        // Two gallery pictures (photo2 and photo3) are one short of the minimum, so both preview
        // and save must be refused.
        pictures(form, 2);
        refused(form, "产品展示图要三张以上哦！");
    }

    @Test
    public void emptyTitleSendsNothing() {
        PublishDiscountActivity form = form(PublishDiscountActivity.class, 2, "发布折扣");
        // Only the abstract is filled and the title stays empty, which is the refusal expected.
        type(form, R.id.et_discount_abstract, "全场八折");
        pictures(form, 3);
        refused(form, "标题名称 你还没有写哦！");
    }

    @Test
    public void lowPriceAboveHighSendsNothing() {
        // A low price of 99 above a high of 10 must be rejected as a wrongly written range.
        PublishSaleActivity form = sale("99", "10");
        pictures(form, 3);
        refused(form, "价格区间 是不是写错啦！");
    }

    @Test
    public void aLoneDecimalPointIsNoPrice() {
        PublishCampaignActivity campaign = form(PublishCampaignActivity.class, 1, "发布活动");
        type(campaign, R.id.et_title_name, "品酒会");
        type(campaign, R.id.et_abstract, "简介");
        // Both date fields get the same day and, below, all three time fields get the same time;
        // only the cost decides the outcome.
        for (int id : new int[] {R.id.tv_campaign_date, R.id.tv_deadline_date}) type(campaign, id, "2030-3-5");
        for (int id : new int[] {R.id.tv_start_time, R.id.tv_end_time, R.id.tv_deadline_time}) type(campaign, id, "09:00");
        // A cost of just a decimal point holds no digit and must count as no cost at all.
        type(campaign, R.id.et_cost, ".");
        pictures(campaign, 3);
        refused(campaign, "活动费用 还没写哦！");
        // On the sale form, a lone point as the low price counts as an incomplete range rather
        // than a wrong one.
        PublishSaleActivity sale = sale(".", "10");
        pictures(sale, 3);
        // Clears the toast from the previous refusal, so its message cannot satisfy the next
        // screen check.
        SuperToast.cancelAllSuperToasts();
        refused(sale, "价格区间 没有填写完整哦！");
        SuperToast.cancelAllSuperToasts();
        // With an exclusive price of 88 and an original price of only a point, the form must
        // refuse with the exclusive-above-original message.
        refused(single("羊绒围巾", "88", "."), "预约专享价不能大于原价哦！");
    }

    @Test
    public void saveAgainAfterAFailedUploadPublishes() {
        PublishDiscountActivity form = form(PublishDiscountActivity.class, 2, "发布折扣");
        type(form, R.id.et_title_name, "换季八折");
        type(form, R.id.et_discount_abstract, "全场八折");
        type(form, R.id.tv_discount_start_date, "2030-1-1");
        type(form, R.id.tv_discount_end_date, "2030-1-31");
        type(form, R.id.et_price_scale_l, "100");
        type(form, R.id.et_price_scale_h, "300");
        type(form, R.id.et_discount_cost, "八折");
        pictures(form, 3);
        // Moves the file behind the second share path aside, so one upload fails partway through
        // the first save.
        File second = new File(pics(form).getSharePaths().get(1));
        File aside = new File(second.getPath() + ".aside");
        assertTrue(second.renameTo(aside));
        click(form, R.id.tv_save);
        // The failure message must appear; settle lets pending work finish before the file is put
        // back.
        idleUntil(() -> screenText().contains("头像上传失败"));
        settle();
        // With the file restored, a second save on the same form must publish normally, so a
        // failed attempt leaves nothing that blocks a retry.
        assertTrue(aside.renameTo(second));
        publish(form, 2, "换季八折");
    }

    @Test
    public void saleHidesTheDialogAfterAFailedFirstPicture() {
        PublishSaleActivity form = sale("10", "99");
        type(form, R.id.et_discount, "一折起");
        type(form, R.id.et_sales_cost, "5");
        pictures(form, 3);
        List<String> paths = pics(form).getSharePaths();
        // The share paths fill in as the pictures are processed, so the test waits for all three
        // before deleting the first file.
        idleUntil(() -> paths.size() == 3);
        assertTrue(new File(paths.get(0)).delete());
        click(form, R.id.tv_save);
        // Waits until the server has logged three stored images before the screen is checked.
        idleUntil(() -> server.logLines.stream().filter(l -> l.startsWith("stored image")).count() == 3);
        settle();
        // After the failure, the progress dialog must be hidden rather than left over the form.
        assertTrue(screenText().contains("标题图片上传失败") && !form.pDialog.isShowing());
    }

    @Test
    public void rowBoundWhileAnotherIsTypedKeepsEachDescription() {
        PublishCampaignActivity form = form(PublishCampaignActivity.class, 1, "发布活动");
        // Adds photo1 to photo3 as gallery rows without a cover; answerPicker answers the request
        // this click made.
        form.findViewById(R.id.list_item_add_tv).performClick();
        answerPicker(form, photos.subList(1, 4));
        RVSelectPicView pics = pics(form);
        RecyclerView rv = (RecyclerView) pics.findViewById(R.id.pic_recyclerview);
        // Waits for the recycler to get a height, then advances the main looper one second before
        // any view holder is looked up.
        idleUntil(() -> rv.getLayoutParams().height > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Focuses and types into row 2 first, then row 0, giving 第3张 and 第1张; row 1 stays blank.
        for (int i : new int[]{2, 0}) {
            EditText et = (EditText) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.description_et);
            et.requestFocus();
            et.setText("第" + (i + 1) + "张");
        }
        // Rebinds the middle holder to position 2 and back to 1, as scrolling would; row 2's text
        // must not follow it, so the field stays empty and the descriptions read 第1张, blank, 第3张.
        RecyclerView.ViewHolder second = rv.findViewHolderForAdapterPosition(1);
        rv.getAdapter().onBindViewHolder(second, 2);
        rv.getAdapter().onBindViewHolder(second, 1);
        assertEquals("", ((EditText) second.itemView.findViewById(R.id.description_et)).getText().toString());
        assertEquals(Arrays.asList("第1张", "", "第3张"), pics.getDescriptions());
    }

    @Test
    public void undecodablePictureKeepsRowsAndFilesInStep() throws Exception {
        PublishDiscountActivity form = form(PublishDiscountActivity.class, 2, "发布折扣");
        RVSelectPicView view = pics(form);
        pictures(form, 2);
        // Waits until the second gallery row has a push path before bitmap decoding is changed.
        idleUntil(() -> view.getPublishShareBeans().get(1).getPhotoInfo().getPushPath() != null);
        AppHost.settle(true);
        // From here on, Robolectric's BitmapFactory returns null for data that is not an image, so
        // broken.png cannot be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(new File(photos.get(0)).getParent(), "broken.png");
        Files.write(broken.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // Copy of the share paths before the bad picks, compared at the end.
        List<String> before = new ArrayList<>(view.getSharePaths());
        ((RecyclerView) view.findViewById(R.id.pic_recyclerview)).getChildAt(0).findViewById(R.id.select_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        answerPicker(form, List.of(broken.getPath()));
        assertEquals(photos.get(2), view.getPublishShareBeans().get(0).getPhotoInfo().getPathAbsolute());
        // Adding the broken file together with photo0 must leave the share paths, the two rows and
        // the files on disk exactly as they were.
        form.findViewById(R.id.list_item_add_tv).performClick();
        answerPicker(form, List.of(broken.getPath(), photos.get(0)));
        assertEquals(before, view.getSharePaths());
        assertEquals(2, view.getPublishShareBeans().size());
        assertEquals(2, before.size());
        for (String p : before) assertTrue(p, new File(p).exists());
    }

    /**
     * UUID of a post already in the server's data; the history row at position 1 opens it, and
     * shareResultSharesTitleAndUrl builds its page URL from it.
     */
    private static final String SEEDED = "5b1c0e2a-7d1f-4c55-9a10-000000000002";

    @Test
    public void singleRecommendPublishesAndHeadsTheHistory() throws Exception {
        // Single recommendations use type 0; 88 is the exclusive price and 128 the original.
        SingleRecommendActivity form = single("羊绒围巾", "88", "128");
        preview(form, "羊绒围巾", "内蒙古羊绒", "配大衣", "88", "128");
        JsonObject post = publish(form, 0, "羊绒围巾");
        // Fetches the published share page from the server by the post's uuid.
        String page = read(server.base() + "h5/sharing/" + post.get("uuid").getAsString() + ".html");
        // pic_cover starts with a slash and server.base() ends with one, so substring(1) joins
        // them once: /head/x becomes base + head/x.
        assertTrue(page, page.contains("羊绒围巾") && page.contains(server.base() + post.get("pic_cover").getAsString().substring(1)));
        start(ShareListActivity.class);
        String rows = screenText();
        // The new post must be listed above the seeded one, which makes the history newest first.
        assertTrue(rows, rows.contains("羊绒围巾") && rows.indexOf("羊绒围巾") < rows.indexOf("会员日全场八折"));
    }

    /** The single recommendation 真丝衬衫 (no prices) opened in the preview web view. */
    private ScanWebViewActivity webPreview() {
        // Empty prices are allowed here; the preview tap starts the web view, whose intent
        // started() collects after settle.
        single("真丝衬衫", "", "").findViewById(R.id.tv_scan).performClick();
        settle();
        return start(ScanWebViewActivity.class, started(ScanWebViewActivity.class));
    }

    /** Taps the web view's share button and confirms the dialog it opens. */
    private void share(ScanWebViewActivity web) {
        click(web, R.id.tv_share);
        // The share button asks for confirmation first, and the confirm button of the latest
        // dialog starts the publish.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void previewPublishesFromTheWebView() {
        ScanWebViewActivity web = webPreview();
        share(web);
        // The share label returning to 分享 marks the end of the publish round trip.
        idleUntil(() -> ((android.widget.TextView) web.findViewById(R.id.tv_share)).getText().toString().equals("分享"));
        assertNotNull(started(ShareResultActivity.class));
        // Index 0 of posts is the newest post, the one just published.
        JsonObject post = server.db.getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals("真丝衬衫", post.get("title").getAsString());
        // The cover is stored under /head/ and must be retrievable through server.image, as must
        // every gallery picture below.
        assertTrue(post.get("pic_cover").getAsString().startsWith("/head/"));
        assertNotNull(server.image(post.get("pic_cover").getAsString()));
        assertEquals(3, post.getAsJsonArray("pictures").size());
        for (com.google.gson.JsonElement p : post.getAsJsonArray("pictures")) assertNotNull(server.image(p.getAsString()));
    }

    @Test
    public void webViewHidesTheDialogAfterAFailedPictureAndPublishesAgain() {
        ScanWebViewActivity web = webPreview();
        // The first share path comes from the web view's own intent; moving that file aside makes
        // one upload fail.
        File first = new File(web.getIntent().getStringArrayListExtra("sharePaths").get(0)), aside = new File(first.getPath() + ".aside");
        assertTrue(first.renameTo(aside));
        share(web);
        // Waits for three stored images, then expects the failure message with the progress dialog
        // already hidden.
        idleUntil(() -> server.logLines.stream().filter(l -> l.startsWith("stored image")).count() == 3);
        settle();
        assertTrue(screenText().contains("图片上传失败") && !web.pDialog.isShowing());
        // Puts the file back; a second share from the same web view must publish the post.
        assertTrue(aside.renameTo(first));
        share(web);
        idleUntil(() -> ((android.widget.TextView) web.findViewById(R.id.tv_share)).getText().toString().equals("分享"));
        assertEquals("真丝衬衫", server.db.getAsJsonArray("posts").get(0).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void webViewLeavesOtherKeysToTheSystem() {
        // Opens the web view with type url on a plain help page rather than on a preview.
        ScanWebViewActivity web = start(ScanWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanWebViewActivity.class)
                .putExtra("type", "url").putExtra("title", "帮助").putExtra("url", server.base() + "h5/withdraw_help"));
        // Volume up is not consumed, so onKeyDown returns false; back is consumed and finishes the
        // activity.
        assertTrue(!web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) && web.isFinishing());
    }

    @Test
    public void shareResultSharesTitleAndUrl() {
        // Builds the result the dialog would get after publishing, pointing at the seeded post's
        // share page.
        ShareResult result = new com.google.gson.Gson().fromJson("{\"title\":\"发布成功\",\"subtitle\":\"会员日全场八折\",\"content\":\"快分享\",\"uuid\":\""
                + SEEDED + "\",\"url\":\"" + server.base() + "h5/sharing/" + SEEDED + ".html\"}", ShareResult.class);
        ShareResultActivity dialog = start(ShareResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareResultActivity.class)
                .putExtra("type", 2).putExtra("result", result));
        assertTrue(text(dialog.getWindow().getDecorView()).contains("会员日全场八折"));
        // shared records each share call; clearing it makes index 0 the first tap below.
        UMSocialService.shared.clear();
        click(dialog, R.id.share_wx);
        UMSocialService.Share s = UMSocialService.shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, s.platform);
        assertEquals("会员日全场八折", s.title);
        assertEquals(result.getUrl(), s.url);
        // The image expected is the seeded banner picture served by the test server.
        assertEquals(server.base() + "img/banner2.png", s.image);
        assertTrue(screenText().contains("分享成功"));
        click(dialog, R.id.share_qzone);
        click(dialog, R.id.share_tx_wb);
        // The two later taps record entries 1 and 2, each carrying the subtitle as title and the
        // page URL.
        for (UMSocialService.Share t : UMSocialService.shared.subList(1, 3)) assertEquals("会员日全场八折 " + result.getUrl(), t.title + " " + t.url);
        assertEquals(SHARE_MEDIA.TENCENT, UMSocialService.shared.get(2).platform);
    }

    @Test
    public void historyOpensAPostAndDeletesOne() {
        ShareListActivity list = start(ShareListActivity.class);
        ListView lv = list.findViewById(R.id.share_listview);
        assertTrue(text(lv).contains("会员日全场八折") && text(lv).contains("周末零食品鉴会"));
        // Position 1 is the first post row; tapping it must start the web view with type share on
        // the seeded post's page.
        lv.performItemClick(null, 1, 0);
        Intent open = started(ScanWebViewActivity.class);
        assertEquals("share", open.getStringExtra("type"));
        assertEquals(server.base() + "h5/sharing/" + SEEDED + ".html", open.getStringExtra("url"));
        ScanWebViewActivity web = start(ScanWebViewActivity.class, open);
        // The web view must actually load that URL.
        assertEquals(open.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A long press on the same row, once confirmed, deletes the post on the server and drops
        // it from the list, leaving one post.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle();
        assertTrue(screenText().contains("删除成功~"));
        assertEquals(1, server.db.getAsJsonArray("posts").size());
        assertTrue(!text(lv).contains("会员日全场八折") && text(lv).contains("周末零食品鉴会"));
    }

    @Test
    public void historyDeletesARowWhileItRefreshes() {
        ShareListActivity list = start(ShareListActivity.class);
        com.renrerex.captain.custom.listview.XListView lv = list.findViewById(R.id.share_listview);
        // start() is called on the list before the long press; deleting a row in that state must
        // still succeed and leave one post.
        lv.start();
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        settle();
        assertTrue(screenText().contains("删除成功~"));
        assertEquals(1, server.db.getAsJsonArray("posts").size());
    }

    @Test
    public void priceAboveTheOriginalSendsNothing() {
        // An exclusive price of 200 above the original 128 must be refused.
        refused(single("羊绒围巾", "200", "128"), "预约专享价不能大于原价哦！");
    }

    @Test
    public void campaignInfoShowsTheSignUps() {
        // The task bean comes from JSON and goes in as the task_bean extra; the screen must show
        // the title, name and notice, and the count with a suffix, 12 becoming 12人.
        TaskDetailBean task = new com.google.gson.Gson().fromJson(
                "{\"title\":\"周末零食品鉴会\",\"name\":\"张女士\",\"apply_count\":12,\"attention\":\"请提前十分钟到场\",\"pic_cover\":\"/img/banner1.png\"}", TaskDetailBean.class);
        CampaignInfoActivity info = start(CampaignInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), CampaignInfoActivity.class).putExtra("task_bean", task));
        String t = screenText();
        assertTrue(t, t.contains("周末零食品鉴会") && t.contains("张女士") && t.contains("12人") && t.contains("请提前十分钟到场"));
    }

    /**
     * Fills a single recommendation with fixed material, advice and feature texts plus three
     * pictures; the exclusive price goes into et_benifit_price and the original into et_price.
     */
    private SingleRecommendActivity single(String title, String exclusive, String original) {
        SingleRecommendActivity form = form(SingleRecommendActivity.class, 0, "单品推荐");
        type(form, R.id.et_title_name, title);
        type(form, R.id.et_material, "内蒙古羊绒");
        type(form, R.id.et_match_advice, "配大衣");
        type(form, R.id.et_benifit_price, exclusive);
        type(form, R.id.et_price, original);
        type(form, R.id.et_feature, "手工织造");
        pictures(form, 3);
        return form;
    }

    /**
     * Reads the whole URL as UTF-8; try-with-resources closes the stream even if readAllBytes
     * throws.
     */
    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- helpers ----

    protected <T extends Activity> T form(Class<T> cls, int type, String title) {
        // Each form gets its type and screen title as extras; types 0 to 3 are the ones publish()
        // expects back.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("type", type).putExtra("title", title));
    }

    /** A sale form filled up to its price range, without pictures. */
    private PublishSaleActivity sale(String low, String high) {
        // Type 3, with dates and times typed straight into their fields so that only the prices
        // vary between callers.
        PublishSaleActivity form = form(PublishSaleActivity.class, 3, "特卖专场");
        type(form, R.id.et_title_name, "库存特卖");
        type(form, R.id.et_sales_abstract, "尾货");
        type(form, R.id.tv_sales_date, "2030-6-18");
        type(form, R.id.tv_sales_start_time, "10:00");
        type(form, R.id.tv_sales_end_time, "22:00");
        type(form, R.id.et_sale_price_low, low);
        type(form, R.id.et_sale_price_high, high);
        return form;
    }

    /** The form's gallery picker view. */
    private RVSelectPicView pics(Activity form) {
        // The picker view is taken as the first child of list_layout; the cast fails if another
        // view comes first.
        return (RVSelectPicView) ((ViewGroup) form.findViewById(R.id.list_layout)).getChildAt(0);
    }

    /** Picks the cover and n gallery pictures, answering the picker as it answers. */
    protected void pictures(Activity form, int n) {
        // The cover is answered and its progress dialog waited out before the gallery is
        // requested, so the two picker requests are answered one at a time.
        click(form, R.id.iv_title_img);
        answerPicker(form, photos.subList(0, 1));
        idleUntil(() -> !((AppBaseActivity) form).pDialog.isShowing());
        form.findViewById(R.id.list_item_add_tv).performClick();
        // The gallery takes the last n photos: n = 3 gives photo1 to photo3, and n = 2 gives
        // photo2 and photo3.
        answerPicker(form, photos.subList(photos.size() - n, photos.size()));
    }

    protected void answerPicker(Activity form, List<String> paths) {
        ShadowActivity sa = shadowOf(form);
        // Takes the next start-for-result request and fails unless it targets the image selector,
        // so a missing picker request stops the test here.
        ShadowActivity.IntentForResult asked = sa.getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Answers with RESULT_OK and the paths under EXTRA_RESULT, copied into an ArrayList as
        // putStringArrayListExtra requires.
        sa.receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(paths)));
        settle();
    }

    protected void date(FragmentActivity form, int id, int y, int m0, int d) {
        click(form, id);
        ((DatePickerDialog) form.getSupportFragmentManager().findFragmentByTag("datepicker")).onDayOfMonthSelected(y, m0, d);
        settle();
    }

    protected void time(FragmentActivity form, int id, int h, int m) {
        click(form, id);
        // The time picker is reached through its fragment's view: the time is set on the radial
        // layout and then confirmed with the done button.
        View picker = form.getSupportFragmentManager().findFragmentByTag("timepicker").getView();
        ((RadialPickerLayout) picker.findViewById(R.id.time_picker)).setTime(h, m);
        picker.findViewById(R.id.done_button).performClick();
        settle();
    }

    /** Previews; the HTML holds the texts and the local picture paths. Returns it. */
    protected String preview(Activity form, String... texts) {
        click(form, R.id.tv_scan);
        // started() is null when the form refused, and the failure message then includes the
        // screen text.
        Intent shown = started(ScanWebViewActivity.class);
        assertNotNull("preview not shown: " + screenText(), shown);
        String html = ((PreviewHtml) shown.getParcelableExtra("preview")).getContent();
        for (String t : texts) assertTrue(t + " in " + html, html.contains(t));
        ArrayList<String> paths = shown.getStringArrayListExtra("sharePaths");
        // The preview must carry at least three share paths, each appearing as an exact src
        // attribute, so the HTML points at the local files.
        assertTrue(paths.size() >= 3);
        for (String p : paths) assertTrue(html.contains("src=\"" + p + "\""));
        return html;
    }

    /** Saves; the server holds the post, its pictures are served back, the result dialog opens. */
    protected JsonObject publish(Activity form, int type, String title) {
        form.findViewById(R.id.tv_save).performClick();
        // The form finishes only once publishing completes, so waiting on isFinishing covers the
        // asynchronous uploads.
        idleUntil(form::isFinishing);
        Intent result = started(ShareResultActivity.class);
        assertNotNull(result);
        // The default of -1 makes a missing type extra fail the check.
        assertEquals(type, result.getIntExtra("type", -1));
        ShareResult sr = result.getParcelableExtra("result");
        // The newest post comes first; its uuid must match the one handed to the result dialog.
        JsonObject post = server.db.getAsJsonArray("posts").get(0).getAsJsonObject();
        assertEquals(sr.getUuid(), post.get("uuid").getAsString());
        assertEquals(title, post.get("title").getAsString());
        assertEquals(type, post.get("type").getAsInt());
        assertNotNull(server.image(post.get("pic_cover").getAsString()));
        assertTrue(post.getAsJsonArray("pictures").size() >= 3);
        // Every gallery picture must be served back with at least one byte.
        for (JsonElement p : post.getAsJsonArray("pictures")) assertTrue(server.image(p.getAsString()).length > 0);
        return post;
    }

    protected void refused(Activity form, String message) {
        // Log size before this call, so only the lines written by the two taps below are
        // inspected.
        int before = server.logLines.size();
        click(form, R.id.tv_scan);
        // Preview must show the message; save must then send nothing, with no api call and no
        // stored image in the new log lines.
        assertTrue(screenText(), screenText().contains(message));
        click(form, R.id.tv_save);
        for (String l : server.logLines.subList(before, server.logLines.size())) assertTrue(l, !l.contains("api/") && !l.contains("stored image"));
        // No preview web view may have started either.
        assertEquals(null, started(ScanWebViewActivity.class));
    }

    /** The last started activity of that class, if any (drains the started list). */
    protected Intent started(Class<?> cls) {
        Intent found = null;
        // Reads until nextStarted returns null and keeps the last match; other intents are
        // discarded, so a later call sees only newer starts.
        for (Intent i = nextStarted(); i != null; i = nextStarted())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found = i;
        return found;
    }
}
