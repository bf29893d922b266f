/*
 * Process-wide static state shared between screens: change flags, selected photos, a schedule
 * config, cached rest-day text, the store profile, phone contacts, region lists, social platform
 * app keys and preference keys for guide screens. Values live until the process ends or a caller
 * overwrites them.
 */
package com.renrerex.batman.utils;

import com.renrerex.captain.bean.Config;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.store.StoreProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GlobalData {

    public static boolean infoChange = true;
    public static boolean isExit = true;
    public static List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();

    /**
     * 临时保存的日程配置
     */
    public static Config config = new Config();

    /**
     * 休息日信息缓存
     */
    public static String notWorkdayString = "";


    /**
     * 是否发送动态标志【作为个人主页的刷新标志】
     */
    public static boolean publishFlg = false;

    /**
     * 内存中保存店铺信息
     */
    public static StoreProfile storeProfile = null;

    /**
     * 手机联系人
     */
    public static Map<String, String> contacts;

    //省
    public static ArrayList<String> provinces = new ArrayList<String>();
    /**
     * Nesting follows provinces: citys holds one list per province index and districts one list
     * per province per city.
     */
    public static ArrayList<ArrayList<String>> citys = new ArrayList<ArrayList<String>>();
    public static ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<ArrayList<ArrayList<String>>>();

    /**
     * 应用ID
     */
    public static final String WeiXinAppID = "YOUR_WEIXIN_APP_ID";

    public static final String WeiXinAppSecret = "YOUR_WEIXIN_APP_SECRET";

    public static final String QQAppId = "YOUR_QQ_APP_ID";
    public static final String QQAppSecret = "YOUR_QQ_APP_SECRET";

    public static final String WeiBoAppId = "YOUR_WEIBO_APP_ID";
    public static final String WeiBoSecret = "YOUR_WEIBO_APP_SECRET";

    //存储引导图是否出现的状态标志
    public static String HOMEGUIDEFLAG = "homeGuideFlag";
    /**
     * These strings are keys under which guide-screen shown states are stored, not the states
     * themselves.
     */
    public static String STOREGUIDEFLAG = "storeGuideFlag";
    public static String CUSTOMERIMPORTGUIDEFLAG = "customerImportGuideFlag";

    public static boolean USERINFOFLAG = false;

}
