/*
 * Holds WeChat OAuth2 token and identity data in public static strings, each paired with the key
 * it belongs to. The values live for the whole process and can be overwritten from anywhere. The
 * profile keys from province to country have no value fields here.
 */
package com.renrerex.captain.bean.Oauth;

public class WeChatAuthBean {

    /**
     * scope
     */
    public static final String KEY_SCOPE = "scope";
    /**
     * Like every value field in this class, it starts as an empty string until some caller assigns
     * it.
     */
    public static String SCOPE = "";
    /**
     * 返回的通过OAuth2获得的ACCESS_TOKEN
     */
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static String ACCESS_TOKEN = "";

    /**
     * 剩余多少秒
     */
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static String EXPIRES_IN = "";
    /**
     * refresh_token
     */
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static String REFRESH_TOKEN = "";
    /**
     * openid
     */
    public static final String KEY_OPEN_ID = "openid";
    /**
     * Paired with KEY_OPEN_ID and kept separate from UNIONID and UID, so each identifier must be
     * set on its own.
     */
    public static String OPEN_ID = "";
    /**
     * unionid
     */
    public static final String KEY_UNIONID = "unionid";
    public static String UNIONID = "";
    /**
     * 返回的用户ID
     */
    public static final String KEY_UID = "uid";
    public static String UID = "";


    /**
     * These seven profile keys are constants only, so their values must be stored by whatever code
     * reads them.
     */
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_SEX = "sex";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_HEADIMG_URL = "headimgurl";
    public static final String KEY_COUNTRY = "country";


}
