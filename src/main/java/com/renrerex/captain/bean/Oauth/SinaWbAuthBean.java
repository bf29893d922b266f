/*
 * Holds Sina Weibo OAuth2 and account data as process-wide static state. Each value field is
 * paired with a constant giving the key it is read or written under. Every value field starts as
 * an empty string and is public and mutable, so any code in the process can overwrite it and later
 * readers see the last write. KEY_WEIBO_TRANSACTION and KEY_DESCRIPTION are the only constants
 * here without a paired value field.
 */
package com.renrerex.captain.bean.Oauth;

/**
 * 通过OAuth2，获取到账户的相关信息
 */
public class SinaWbAuthBean {
    /**
     * 返回的通过OAuth2获得的ACCESS_TOKEN
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * Starts as an empty string until a caller assigns it. An empty value cannot be told apart
     * from a value that was never filled in.
     */
    public static String  ACCESS_TOKEN = "";
    /**
     * 返回的应用程序包名
     */
    public static final String KEY_APP_PACKAGE = "_weibo_appPackage";
    public static String APP_PACKAGE = "";
    /**
     * 剩余多少秒
     */
    public static final String KEY_EXPIRES_IN = "expires_in";
    /**
     * Kept as a String, not a number, so callers must parse it before doing any time arithmetic.
     */
    public static String  EXPIRES_IN = "";
    /**
     * 返回的昵称
     */
    public static final String KEY_EXTRA_NICKNAME = "com.sina.weibo.intent.extra.NICK_NAME";
    public static String  EXTRA_NICKNAME = "";
    /**
     * 返回的用户名
     */
    public static final String KEY_USER_NAME = "userName";
    public static String  USER_NAME = "";
    /**
     * 返回的用户ID
     */
    public static final String KEY_UID = "uid";
    /**
     * Paired with KEY_UID. WeChatAuthBean declares a key with the same text, "uid", but stores its
     * value in a separate static field.
     */
    public static String  UID = "";
    /**
     * 返回的用户头像
     */
    public static final String KEY_EXTRA_USER_ICON = "com.sina.weibo.intent.extra.USER_ICON";
    public static String  EXTRA_USER_ICON = "";
    /**
     * 收藏数
     */
    public static final String KEY_FAVORITE_COUNT = "favourites_count";
    /**
     * Counts in this class are stored as text, for example "12". A caller that needs a number must
     * parse the string and handle an empty string.
     */
    public static String  FAVORITE_COUNT = "";
    /**
     * 地址
     */
    public static final String KEY_LOCATION = "location";
    public static String  LOCATION = "";
    /**
     * 是否是微博认证用户
     */
    public static final String KEY_VEFIFIED = "verified";
    /**
     * Holds the text form of the flag, not a boolean. A caller must compare the string itself, for
     * example against "true".
     */
    public static String VEFIFIED = "";
    /**
     * 用户关注数
     */
    public static final String KEY_FRIENDS_COUNT = "friends_count";
    public static String FRIENDS_COUNT = "";
    /**
     * 性别
     */
    public static final String KEY_GENDER = "gender";
    public static String GENDER = "";
    /**
     * 显示名称
     */
    public static final String KEY_SCREEN_NAME = "screen_name";
    public static String SCREEN_NAME = "";
    /**
     * 微博数
     */
    public static final String KEY_STATUS_COUNT = "statuses_count";
    public static String STATUS_COUNT = "";
    /**
     * 追随者数量
     */
    public static final String KEY_FOLLOWERS_COUNT = "followers_count";
    public static String FOLLOWERS_COUNT ="";
    /**
     * 微博事务
     */
    public static final String KEY_WEIBO_TRANSACTION = "weibo_transaction";
    /**
     * 刷新token
     */
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * Paired with KEY_REFRESH_TOKEN. This value is independent of ACCESS_TOKEN, so updating one
     * leaves the other unchanged.
     */
    public static String REFRESH_TOKEN = "";
    /**
     * 描述
     */
    public static final String KEY_DESCRIPTION = "description";
    /**
     * 用户头像地址
     */
    public static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";
    /**
     * Paired with KEY_PROFILE_IMAGE_URL. It is a separate field from EXTRA_USER_ICON, which is
     * stored under a different key.
     */
    public static String PROFILE_IMAGE_URL = "";



}
