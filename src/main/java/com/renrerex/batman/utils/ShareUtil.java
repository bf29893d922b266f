package com.renrerex.batman.utils;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share set-up shared by the screens: the share content of each platform on the Umeng service,
 * and the WeChat API for sending text straight to a friend.
 */
public class ShareUtil {

    public static IWXAPI api;

    public static UMSocialService SocialService = new UMSocialService("com.umeng.share");

    private static String appName = "";

    public static void initUmengShare(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), GlobalData.WeiXinAppID);
        api.registerApp(GlobalData.WeiXinAppID);
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static void cleanListeners() {
        SocialService.getConfig().cleanListeners();
    }

    /** Drops the content of every platform; a platform without its own content shares the app name. */
    public static void configDefaultShareContent() {
        SocialService.clearShareMedia();
        SocialService.setShareMedia(new UMSocialService.Share(null, appName, appName, "", ""));
    }

    public static void configWxShare(String content, String title, String url, String picUrl) {
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.WEIXIN, title, content, url, picUrl));
    }

    /** QQ and QZone share the same content. */
    public static void configQQShare(String content, String title, String url, String picUrl) {
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.QQ, title, content, url, picUrl));
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.QZONE, title, content, url, picUrl));
    }

    public static void configWxCircleShare(String content, String title, String url, String picUrl) {
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.WEIXIN_CIRCLE, title, content, url, picUrl));
    }

    /** Sina and Tencent Weibo share the same content. */
    public static void configSinaShare(String content, String title, String url, String picUrl) {
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.SINA, title, content, url, picUrl));
        SocialService.setShareMedia(new UMSocialService.Share(SHARE_MEDIA.TENCENT, title, content, url, picUrl));
    }
}
