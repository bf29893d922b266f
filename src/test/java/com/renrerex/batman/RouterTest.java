package com.renrerex.batman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renrerex.batman.activity.BarScannerActivity;
import com.renrerex.batman.activity.BlankActivity;
import com.renrerex.batman.activity.MainActivity;
import com.renrerex.batman.utils.PSchemeOperate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class RouterTest extends AppTest {
    /**
     * Package prefix of the activity classes; route() and the scan tests append a simple class
     * name to it, so the tables below list screens by simple name only.
     */
    private static final String P = "com.renrerex.batman.activity.";

    private Activity host() {
        // The host gets an empty "result" extra, the same key the scanner puts its decoded text
        // under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class).putExtra("result", "");
        Activity host = start(BlankActivity.class, intent);
        // Called and discarded so that the host's own start does not turn up as the routed screen
        // in route().
        started();
        return host;
    }

    /** Routes the link from a screen and returns the one screen it started. */
    private Intent route(Activity host, String url, String screen) {
        // The intent is read only after settle(), so a start the router posts for later is still
        // caught.
        PSchemeOperate.operate(host, url);
        settle();
        Intent next = nextStarted();
        // The url is the assertion message, so a failing row names the link that opened nothing or
        // the wrong screen.
        assertNotNull(url, next);
        assertEquals(url, P + screen, next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachPathOpensItsScreen() {
        Activity host = host();
        // Each row pairs a link path with the simple class name of the screen it must open;
        // qrView/detail and qrcode/request both lead to MyQRCodeActivity.
        String[][] table = {
                {"more/detail", "MoreActivity"}, {"setting/detail", "SetMessageActivity"},
                {"qrView/detail", "MyQRCodeActivity"}, {"qrcode/request", "MyQRCodeActivity"},
                {"feedback/detail", "ConsumerServiceActivity"}, {"clienteleList/detail", "CustomerListNewActivity"},
                {"historyList/detail", "ShareListActivity"}, {"trade/list", "BusinessManagementActivity"},
                {"subscribesList/detail", "CustomerOrderActivity"}, {"taskList/detail", "TaskMessageActivity"}};
        for (String[] row : table) {
            route(host, "shopal-p://" + row[0], row[1]);
        }
    }

    @Test
    public void queryParametersBecomeExtras() {
        Activity host = host();
        // The url value is itself a URL with a query, so it is encoded with Uri.encode; it must
        // come back decoded, and the router adds type "url" although the link carries no type.
        Bundle web = route(host, "shopal-p://web/detail?url=" + Uri.encode("http://example.test/a?b=1") + "&title=帮助",
                "ScanWebViewActivity").getExtras();
        assertEquals("http://example.test/a?b=1", web.getString("url"));
        assertEquals("url", web.getString("type"));
        assertEquals("帮助", web.getString("title"));
        // Query values pass through as string extras, so uuid=abc-1 becomes the uuid extra
        // "abc-1".
        assertEquals("abc-1", route(host, "shopal-p://customer/add?uuid=abc-1", "CompleteCustomerInfoDialogActivity")
                .getExtras().getString("uuid"));
        // trade/new has no query, yet the started intent holds the int extra type 2.
        assertEquals(2, route(host, "shopal-p://trade/new", "AddComsumptionRecordDialogActivity").getIntExtra("type", -1));
    }

    @Test
    public void ugcOpensThePublishScreenOfItsType() {
        Activity host = host();
        String[] screens = {"SingleRecommendActivity", "PublishCampaignActivity", "PublishDiscountActivity", "PublishSaleActivity"};
        // type 0 to 3 indexes screens[], so type=2 must open PublishDiscountActivity with the int
        // extra 2 and the title T2.
        for (int type = 0; type < 4; type++) {
            Intent i = route(host, "shopal-p://ugc/edit?type=" + type + "&title=T" + type, screens[type]);
            assertEquals(type, i.getIntExtra("type", -1));
            assertEquals("T" + type, i.getStringExtra("title"));
        }
        // Without a type parameter the link still opens PublishCampaignActivity, and no type extra
        // is set, so the default -1 is read back.
        assertEquals(-1, route(host, "shopal-p://ugc/edit", "PublishCampaignActivity").getIntExtra("type", -1));
    }

    @Test
    public void toastAndDialogShowTheirText() {
        Activity host = host();
        // The text is URL-encoded in the link and must be shown decoded.
        PSchemeOperate.operate(host, "shopal-p://remind/toast?text=" + Uri.encode("已完成"));
        settle();
        assertTrue(screenText().contains("已完成"));
        PSchemeOperate.operate(host, "shopal-p://remind/dialog?title=" + Uri.encode("提示") + "&text=" + Uri.encode("请完善资料"));
        settle();
        assertTrue(screenText().contains("提示") && screenText().contains("请完善资料"));
    }

    @Test
    public void unknownPathOpensNothing() {
        Activity host = host();
        PSchemeOperate.operate(host, "shopal-p://nothing/here");
        // A string that is not a link at all must start nothing and must not throw.
        PSchemeOperate.operate(host, "hello");
        settle();
        assertEquals(null, nextStarted());
    }

    @Test
    public void qrcodeDetailStartsScannerForRequestZeroWhichReturnsTheText() {
        Activity host = host();
        PSchemeOperate.operate(host, "shopal-p://qrcode/detail");
        // qrcode/detail starts the scanner for a result, so it is read from the for-result record,
        // not from the plain started list.
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(0, scan.requestCode);
        assertEquals(BarScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner is built from the exact intent the host sent.
        BarScannerActivity scanner = Robolectric.buildActivity(BarScannerActivity.class, scan.intent).setup().get();
        // The Result carries only the text and the format; raw bytes and result points are null.
        scanner.handleResult(new Result("hello", null, null, BarcodeFormat.QR_CODE));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("hello", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        // The scanner finishes itself after setting the result, which is what lets the host
        // receive it.
        assertTrue(scanner.isFinishing());
    }

    private MainActivity home() throws Exception {
        // Home needs a logged-in session before it starts.
        login();
        MainActivity home = start(MainActivity.class);
        started();
        return home;
    }

    /** Home asks for a scan, the scanner decodes the text and home handles the result. */
    private Intent scanned(MainActivity home, String text) {
        PSchemeOperate.operate(home, "shopal-p://qrcode/detail");
        // Only the intent is kept; the request code is the one checked in the previous test.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        BarScannerActivity scanner = Robolectric.buildActivity(BarScannerActivity.class, scan).setup().get();
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Discards starts recorded while the scanner ran, so nextStarted() below returns only what
        // home starts for the result.
        started();
        // Hands the scanner's result code and intent back to home as the answer to the scan
        // intent, as if the scanner had just closed.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle();
        // Null when home starts nothing for the scanned text.
        return nextStarted();
    }

    @Test
    public void scannedPlainTextOpensBlankScreenUnderlined() throws Exception {
        // Text with angle brackets and digits is no link, so home opens BlankActivity with it.
        Intent next = scanned(home(), "会员卡 <8808>");
        assertEquals(BlankActivity.class.getName(), next.getComponent().getClassName());
        BlankActivity blank = start(BlankActivity.class, next);
        TextView tv = blank.findViewById(R.id.result_tv);
        assertEquals("会员卡 <8808>", tv.getText().toString());
        // Exactly one UnderlineSpan lies over the shown text.
        assertEquals(1, ((Spanned) tv.getText()).getSpans(0, tv.length(), UnderlineSpan.class).length);
    }

    @Test
    public void blankScreenWithoutExtrasShowsAnEmptyLine() {
        BlankActivity blank = start(BlankActivity.class);
        assertEquals("", ((TextView) blank.findViewById(R.id.result_tv)).getText().toString());
    }

    @Test
    public void scannedCheckInCodeOpensCheckInfoForThatReservation() throws Exception {
        Intent next = scanned(home(), "catwoman://checkin?reservation_id=42");
        assertEquals(P + "CheckInfoActivity", next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("reservation_id"));
    }

    @Test
    public void scannedHttpLinkOpensWebView() throws Exception {
        Intent next = scanned(home(), "https://example.test/page");
        assertEquals(P + "ScanWebViewActivity", next.getComponent().getClassName());
        assertEquals("https://example.test/page", next.getStringExtra("url"));
        // As with the web/detail link, the router adds type "url" to the web screen's extras.
        assertEquals("url", next.getStringExtra("type"));
    }

    @Test
    public void scannedAppLinkKeepsItsPathAndQuery() throws Exception {
        // A scanned shopal-p link is routed like operate's own links, with its query kept as
        // extras.
        Intent next = scanned(home(), "shopal-p://customer/add?uuid=u-7");
        assertEquals(P + "CompleteCustomerInfoDialogActivity", next.getComponent().getClassName());
        assertEquals("u-7", next.getStringExtra("uuid"));
    }

    @Test
    public void deepLinkOpensItsScreenOnFreshStartAndOnRunningHome() throws Exception {
        login();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shopal-p://more/detail"));
        // An explicit class makes the VIEW intent open MainActivity in the test, with the link as
        // its data.
        view.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() runs create, start and resume, so the link is handled during launch.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, view).setup();
        settle();
        assertTrue(started().contains(P + "MoreActivity"));
        // newIntent delivers a second link to the home that is already running; it must be routed
        // too, not only the launch intent.
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("shopal-p://feedback/detail")));
        settle();
        assertTrue(started().contains(P + "ConsumerServiceActivity"));
    }
}
