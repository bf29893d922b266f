package com.renrerex.batman;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrerex.batman.activity.SetMessageActivity;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.Config;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Helpers of the store set-up tests: logged-in seller, sub-screens for result, picked files, dialogs. */
public abstract class StoreTestBase extends AppTest {

    @Before
    public void storeSetUp() throws Exception {
        GlobalData.storeProfile = null;
        GlobalData.config = new Config();
        GlobalData.infoChange = true;
        GlobalData.notWorkdayString = "";
        GlobalData.provinces.clear();
        GlobalData.citys.clear();
        GlobalData.districts.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        login();
    }

    protected JsonObject seller() {
        return server.sellers().get(0).getAsJsonObject();
    }

    protected JsonObject store() {
        return seller().getAsJsonObject("store");
    }

    protected String storeField(String key) {
        return store().get(key).getAsString();
    }

    /** The hub loads the seller's profile into GlobalData, as the app does before any set-up screen. */
    protected void loadProfile() {
        Robolectric.buildActivity(SetMessageActivity.class).setup().get();
        settle();
        started();
    }

    protected boolean sent(String path) {
        return server.logLines.stream().anyMatch(l -> l.startsWith("> ") && l.contains(path));
    }

    protected static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen that {@code from} opened for a result. */
    protected <T extends Activity> T open(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        return start(cls, r.intent);
    }

    /** Hands the finished sub-screen's result back to the screen that opened it. */
    protected void back(Activity from, Activity sub) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(r.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        settle();
    }

    /** Answers the image picker that {@code from} opened with the given files. */
    protected void pick(Activity from, String... paths) {
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        Intent data = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(from).receiveResult(r.intent, Activity.RESULT_OK, data);
        settle();
    }

    protected static String png(String dir, String name) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    protected static File pictures() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir("pictures");
    }

    /** Presses the confirm button of the dialog on top. */
    protected void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d.findViewById(R.id.confirm_button);
        (b != null ? b : d.findViewById(R.id.confirm)).performClick();
        settle();
    }

    /** Types a tag into the input of the store tag screen's group and finishes it as the keyboard's Done does. */
    protected static void typeTag(Activity a, int group, String tag) {
        ViewGroup g = ((ViewGroup) a.findViewById(R.id.tag_layout)).getChildAt(group).findViewById(R.id.tag_view);
        EditText input = (EditText) g.getChildAt(g.getChildCount() - 1);
        input.setText(tag);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    protected void saveButton(Activity a) {
        click(a, R.id.navigate_right_button);
    }
}
