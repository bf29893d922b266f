/*
 * Runs on the IntentService worker thread: fetches patch info for this app version as JSON, reads
 * data.url, downloads that file into the cache directory and registers it with the application's
 * patch manager. Any failure along the way is only logged.
 */
package com.renrerex.batman.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.renrerex.batman.MainApplication;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.Util;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Started once storage may be written: asks the server for the latest patch of this version
 * (system/patch_android), downloads it and hands it to the patch manager.
 */
public class PatchService extends IntentService {

    public PatchService() {
        super("PatchService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String version = Util.systemInfoBean.getVersionName();
            URL url = new URL(HttpUtils.Domain + "api/" + HttpUtils.GetPatch + "?version=" + version);
            // The \A delimiter makes the whole response a single token, so next() returns the full
            // body.
            String body = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
            JSONObject data = new JSONObject(body).optJSONObject("data");
            String patchUrl = data == null ? null : data.optString("url", null);
            // No data object or an empty url means there is no patch for this version.
            if (TextUtils.isEmpty(patchUrl)) {
                return;
            }
            // One file per version; a later download for the same version overwrites it.
            File patch = new File(getCacheDir(), "patch_" + version + ".apatch");
            try (InputStream in = new URL(patchUrl).openStream(); OutputStream out = new FileOutputStream(patch)) {
                byte[] buffer = new byte[8192];
                // Copies 8 KB at a time until read reports end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            MainApplication.getInstance().mPatchManager.addPatch(patch.getAbsolutePath());
        } catch (Exception e) {
            L.e("patch: " + e);
        }
    }
}
