/*
 * Tests the store feature texts, the showcase form with its pictures and HTML preview, and the
 * online payment details form, each saving to the test server's seller data and reloading from it.
 * Most tests call loadProfile() first, fill a screen with type(), click() and pick(), then read
 * the stored values through seller(), store() or storeField() and check uploaded files with
 * server.image(). showcase() builds a filled showcase form shared by the picture tests. The
 * failure cases assert a message on screen and that sent() recorded no request to the save
 * endpoint.
 */
package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrerex.batman.activity.OnlinePayInfoActivity;
import com.renrerex.batman.activity.ScanWebViewActivity;
import com.renrerex.batman.activity.SetMessageActivity;
import com.renrerex.batman.activity.ShopFeatureActivity;
import com.renrerex.batman.activity.UploadShopActivity;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.captain.bean.PreviewHtml;
import com.renrerex.captain.bean.store.StoreProfile;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Issue 9: feature texts, the shop showcase with its preview, and the online payment details. */
public class StoreShowcaseTest extends StoreTestBase {

    @Test
    public void featureTextsSaveAndComeBack() {
        loadProfile();
        ShopFeatureActivity f = start(ShopFeatureActivity.class);
        // The service text comes pre-filled from the loaded profile.
        assertEquals("可预约到店自提，提供礼品包装。", textOf(f, R.id.et_service));
        type(f, R.id.et_seller, "十年老店长");
        type(f, R.id.et_star, "招牌芒果干");
        type(f, R.id.et_service, "免费包装");
        type(f, R.id.et_feature, "日韩零食");
        type(f, R.id.et_env, "明亮");
        type(f, R.id.et_around, "近地铁");
        // The counter shows the typed length over the limit of 140: 免费包装 has 4 characters, so
        // 4/140.
        assertEquals("4/140", textOf(f, R.id.tv_service_txt_length));
        click(f, R.id.tv_save);
        // The seller text is stored in the user object's description, while the other texts are
        // store fields.
        assertEquals("十年老店长", seller().getAsJsonObject("user").get("description").getAsString());
        assertEquals("招牌芒果干", storeField("desc_exclusive"));
        assertEquals("近地铁", storeField("description_surround"));

        // Dropping the cached profile forces a reload, so the values below come from the server.
        GlobalData.storeProfile = null;
        loadProfile();
        ShopFeatureActivity again = start(ShopFeatureActivity.class);
        assertEquals("十年老店长", textOf(again, R.id.et_seller));
        assertEquals("明亮", textOf(again, R.id.et_env));
    }

    @Test
    public void featureExampleShowsTheStoresFeaturePage() throws Exception {
        loadProfile();
        ShopFeatureActivity f = start(ShopFeatureActivity.class);
        click(f, R.id.tv_scan_url);
        ScanWebViewActivity web = start(ScanWebViewActivity.class, nextStarted());
        // The web view records the URL it loaded, so the test fetches that URL itself over HTTP
        // and checks the page.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl()).openConnection();
        assertEquals(200, c.getResponseCode());
        String page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page must hold the store name and its service text, so it is built from this store's
        // data.
        assertTrue(page, page.contains("好物小店") && page.contains("可预约到店自提，提供礼品包装。"));
    }

    @Test
    public void emptyFeatureFieldShowsMessageAndSendsNothing() {
        loadProfile();
        ShopFeatureActivity f = start(ShopFeatureActivity.class);
        // An emptied feature text must block the save before any request is sent.
        type(f, R.id.et_feature, "");
        click(f, R.id.tv_save);
        assertTrue(screenText().contains("宝店特色不能为空"));
        assertFalse(sent("update_store_seller_feature"));
    }

    /** The showcase form with its title, text, cover, the named shop pictures and one product picture. */
    private UploadShopActivity showcase(String... shopPictures) throws Exception {
        loadProfile();
        UploadShopActivity u = start(UploadShopActivity.class);
        type(u, R.id.et_title_name, "本店好物");
        type(u, R.id.et_desc, "进口零食");
        click(u, R.id.iv_title_img);
        // Each picked picture is a PNG written under pictures() with the given name; the cover is
        // picked right after clicking the title image.
        pick(u, png(pictures().getPath(), "cover.png"));
        // The add button inside the shop picture list opens the picker, and the next pick fills
        // that list with every named picture.
        u.findViewById(R.id.shop_list_layout).findViewById(R.id.list_item_add_tv).performClick();
        String[] paths = new String[shopPictures.length];
        // e.g. showcase("shop.png", "shop2.png") writes two files and picks both as shop pictures.
        for (int i = 0; i < paths.length; i++) paths[i] = png(pictures().getPath(), shopPictures[i]);
        pick(u, paths);
        u.findViewById(R.id.product_list_layout).findViewById(R.id.list_item_add_tv).performClick();
        pick(u, png(pictures().getPath(), "product.png"));
        return u;
    }

    @Test
    public void showcaseWithPicturesSavesPreviewsAndReloads() throws Exception {
        UploadShopActivity u = showcase("shop.png");

        click(u, R.id.tv_scan);
        Intent preview = nextStarted();
        String html = ((PreviewHtml) preview.getExtras().getParcelable("preview")).getContent();
        assertTrue(html.contains("本店好物") && html.contains("进口零食"));
        // The preview carries a PreviewHtml parcel and the local shopPaths, and every path must
        // appear as an img tag in the HTML.
        for (String p : preview.getStringArrayListExtra("shopPaths")) assertTrue(html.contains("<img src=\"" + p + "\"/>"));

        click(u, R.id.tv_save);
        // Pictures are uploaded before the offering request is sent, so the test waits until
        // offering/save is seen.
        idleUntil(() -> sent("offering/save"));
        settle();
        JsonObject o = seller().getAsJsonObject("offering");
        assertEquals("本店好物", o.get("title").getAsString());
        String cover = o.get("picture_cover").getAsString(), shop = o.getAsJsonArray("store_pictures").get(0).getAsString();
        // The cover is stored as a server path starting with /pic/ and ending with .webp, and the
        // server holds an image under it.
        assertTrue(cover.startsWith("/pic/") && cover.endsWith(".webp"));
        assertNotNull(server.image(cover));
        assertNotNull(server.image(shop));
        assertNotNull(server.image(o.getAsJsonArray("product_pictures").get(0).getAsString()));
        // A successful save also marks the offering as completed on the store.
        assertTrue(store().get("offering_completed").getAsBoolean());

        UploadShopActivity again = start(UploadShopActivity.class);
        assertEquals("本店好物", textOf(again, R.id.et_title_name));
        assertEquals("进口零食", textOf(again, R.id.et_desc));
        click(again, R.id.tv_scan);
        // After a reload the preview names the uploaded picture by its server URL: base() plus the
        // stored path without its leading slash.
        assertTrue(((PreviewHtml) nextStarted().getExtras().getParcelable("preview")).getContent()
                .contains("<img src=\"" + server.base() + shop.substring(1) + "\"/>"));
    }

    @Test
    public void failedPictureUploadEndsWithMessageAndRetrySaves() throws Exception {
        UploadShopActivity u = showcase("shop.png", "shop2.png");
        RVSelectPicView shop = (RVSelectPicView) ((ViewGroup) u.findViewById(R.id.shop_list_layout)).getChildAt(0);
        RVSelectPicView product = (RVSelectPicView) ((ViewGroup) u.findViewById(R.id.product_list_layout)).getChildAt(0);
        // Waits until the second shop picture and the product picture have their share copies on
        // disk, so the deletion below affects only the first shop picture.
        idleUntil(() -> new File(shop.getSharePaths().get(1)).exists() && new File(product.getSharePaths().get(0)).exists());
        File missing = new File(shop.getSharePaths().get(0));
        // The bytes are kept so the same file can be restored for the retry.
        byte[] bytes = Files.readAllBytes(missing.toPath());
        missing.delete();

        click(u, R.id.tv_save);
        // Four pictures are uploaded but the deleted one fails, so the wait ends when the progress
        // dialog is closed and three images are stored.
        idleUntil(() -> !u.pDialog.isShowing() && server.logLines.stream().filter(l -> l.startsWith("stored image")).count() == 3);
        // One failed upload is enough to stop the offering request.
        assertFalse(sent("offering/save"));
        Files.write(missing.toPath(), bytes);
        // With the file back, a second save must send the offering, so a failed upload does not
        // leave the form stuck.
        click(u, R.id.tv_save);
        idleUntil(() -> sent("offering/save"));
    }

    @Test
    public void showcaseSavesForAProfileWithoutStore() {
        // The seller already has an offering with server picture paths; with an empty StoreProfile
        // in GlobalData the save must still succeed.
        seller().add("offering", JsonParser.parseString("{\"title\":\"本店好物\",\"picture_cover\":\"/pic/c.webp\",\"picture_cover_describe\":\"进口零食\","
                + "\"store_pictures\":[\"/pic/s.webp\"],\"store_picture_describes\":[\"\"],\"product_pictures\":[\"/pic/p.webp\"],\"product_picture_describes\":[\"\"]}"));
        GlobalData.storeProfile = new StoreProfile();
        UploadShopActivity u = start(UploadShopActivity.class);
        click(u, R.id.tv_save);
        assertTrue(screenText().contains("发布成功"));
    }

    @Test
    public void showcaseWithoutCoverShowsMessageAndSendsNothing() {
        loadProfile();
        UploadShopActivity u = start(UploadShopActivity.class);
        type(u, R.id.et_title_name, "本店好物");
        click(u, R.id.tv_save);
        // A title alone is not enough; the cover picture is checked first and nothing is sent.
        assertTrue(screenText().contains("请选择标题图片"));
        assertFalse(sent("offering/save"));
    }

    @Test
    public void paymentDetailsWithoutLicenceSaveAndHubShowsReview() throws Exception {
        loadProfile();
        OnlinePayInfoActivity p = start(OnlinePayInfoActivity.class);
        type(p, R.id.account_bank_et, "招商银行");
        type(p, R.id.branch_bank_et, "朝阳支行");
        type(p, R.id.account_name_et, "王店长");
        type(p, R.id.bank_card_number_et, "6225880000000000");
        type(p, R.id.id_number_et, "110105198506010000");
        click(p, R.id.id_number_img);
        pick(p, png(pictures().getPath(), "id.png"));
        click(p, R.id.bank_card_img);
        pick(p, png(pictures().getPath(), "card.png"));
        saveButton(p);
        // Saving asks for confirmation before anything is sent.
        confirm();
        idleUntil(() -> sent("bank_account/save"));
        settle();
        JsonObject a = seller().getAsJsonObject("bank_account");
        assertEquals("招商银行", a.get("bank_name").getAsString());
        // No business licence picture was picked, so pic_businesscard is saved as an empty string
        // while the ID card and bank card pictures are uploaded.
        assertEquals("", a.get("pic_businesscard").getAsString());
        assertNotNull(server.image(a.get("pic_idcard").getAsString()));
        assertNotNull(server.image(a.get("pic_paycard").getAsString()));
        // Status 2 is the value the hub then shows as 审核中.
        assertEquals(2, store().get("bank_account_status").getAsInt());

        // The second confirm closes the success dialog, which leads to SetMessageActivity.
        confirm();
        assertTrue(started().contains(SetMessageActivity.class.getName()));
        SetMessageActivity hub = start(SetMessageActivity.class);
        assertEquals("审核中", textOf(hub, R.id.tv_store_pay));
        OnlinePayInfoActivity again = start(OnlinePayInfoActivity.class);
        assertEquals("6225880000000000", textOf(again, R.id.bank_card_number_et));
        // While under review the form reloads the saved values but keeps the fields disabled.
        assertFalse(again.findViewById(R.id.account_bank_et).isEnabled());
    }

    @Test
    public void missingBankNameShowsMessageAndSendsNothing() {
        loadProfile();
        OnlinePayInfoActivity p = start(OnlinePayInfoActivity.class);
        saveButton(p);
        // With nothing filled, the bank name is the field reported and nothing is sent.
        assertTrue(screenText().contains("开户银行不能为空"));
        assertFalse(sent("bank_account/save"));
    }
}
