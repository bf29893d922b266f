// Stand-in for the Umeng social share SDK, which no registry serves: no platform is reached; each
// share is recorded (platform, title, content, url, image) in a static list and reported to the
// listeners as a success (status 200) on the main thread.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /** Share content; platform null is the default content for platforms without their own. */
    public static class Share {
        public final SHARE_MEDIA platform;
        public final String title, content, url, image;

        public Share(SHARE_MEDIA platform, String title, String content, String url, String image) {
            this.platform = platform;
            this.title = title;
            this.content = content;
            this.url = url;
            this.image = image;
        }

        @Override
        public String toString() {
            return platform + " " + title + " " + content + " " + url + " " + image;
        }
    }

    /** Every share posted, oldest first. */
    public static final List<Share> shared = Collections.synchronizedList(new ArrayList<Share>());

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, Share> media = new LinkedHashMap<>();
    private Share defaultShare;

    public UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(Share share) {
        if (share.platform == null) {
            defaultShare = share;
        } else {
            media.put(share.platform, share);
        }
    }

    public void clearShareMedia() {
        media.clear();
        defaultShare = null;
    }

    /** Shows the share board: the platforms with content of their own; a tap posts the share. */
    public void openShare(final Activity activity, boolean directShare) {
        final SHARE_MEDIA[] platforms = media.keySet().toArray(new SHARE_MEDIA[media.size()]);
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].label;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms[which], null);
            }
        }).setNegativeButton("取消", null).show();
    }

    public void openShare(Activity activity, SnsPostListener listener) {
        config.registerListener(listener);
        openShare(activity, false);
    }

    public void postShare(Context context, final SHARE_MEDIA platform, SnsPostListener listener) {
        final List<SnsPostListener> all = new ArrayList<>(config.listeners);
        if (listener != null && !all.contains(listener)) {
            all.add(listener);
        }
        for (SnsPostListener l : all) {
            l.onStart();
        }
        Share s = media.containsKey(platform) ? media.get(platform) : defaultShare;
        shared.add(s == null ? new Share(platform, null, null, null, null)
                : new Share(platform, s.title, s.content, s.url, s.image));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SnsPostListener l : all) {
                    l.onComplete(platform, 200, entity);
                }
            }
        });
    }
}
