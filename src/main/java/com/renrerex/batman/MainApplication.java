/*
 * Application-wide setup and screen registry. onCreate stores the singleton and switches the
 * request domain to a saved one if present. It then initializes the shared utilities, image
 * loader, upload client, patch and permission managers and push service. Screens register through
 * addActivity, and finishAllActivity or exit closes them all; setTags and setAlias forward push
 * tags and alias.
 */
package com.renrerex.batman;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alipay.euler.andfix.patch.PatchManager;
import com.anthonycr.grant.PermissionsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renrerex.batman.utils.PUtil;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up the shared request queue, image pipeline, upload client, push and patch
 * managers, and keeps the open screens so that they can all be closed at once.
 */
public class MainApplication extends Application {
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static MainApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * setTags sends only the values as push tags; a put under an existing key replaces that tag.
     */
    public Map<String, String> tags = new HashMap<>();
    public PatchManager mPatchManager;
    public PermissionsManager permissionsManager;
    public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DevelopActivity stores the server it switched to; it stays in force on the next start.
        String domain = new SPUtils("login_info", this).getStringData("domain");
        // A missing or empty saved value keeps the default HttpUtils.Domain.
        if (!TextUtils.isEmpty(domain)) {
            HttpUtils.Domain = domain;
        }
        Util.initSystemInfo(this);
        Util.cityId = PUtil.getCityId(this);
        ReqUtils.init(this);
        FileUtils.init(this);
        Fresco.initialize(this);
        OssUtil.oss = new OSSClient(this, HttpUtils.BASEIMAGEDOMAIN);
        mPatchManager = new PatchManager(this);
        permissionsManager = PermissionsManager.getInstance();
        JPushInterface.init(this);
    }

    public void setTags() {
        // The values go into a set, so two keys holding the same value yield one tag.
        JPushInterface.setTags(this, new HashSet<>(tags.values()), null);
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(this, alias, null);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Screens that are already finishing are skipped. The list is cleared afterwards, so
            // the next registration starts from empty.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void exit() {
        finishAllActivity();
        // The process is killed only after every registered screen has been asked to finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
