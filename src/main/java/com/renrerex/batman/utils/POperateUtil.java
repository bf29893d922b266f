package com.renrerex.batman.utils;

/**
 * Description:规定模块之间跳转的标示字符串
 */
public class POperateUtil {
    /**
     * 首页交易历史
     */
    public final static String HISTORYLIST = "/historyList/detail";
    /**
     * 首页交易新建
     */
    public final static String TRADENEW = "/trade/new";
    /**
     * 首页交易列表
     */
    public final static String TRADELIST = "/trade/list";
    /**
     * 首页客户管理
     */
    public final static String CLIENTMANAGE = "/clienteleList/detail";
    /**
     * 首页日程
     */
    public final static String TASKLIST = "/taskList/detail";
    /**
     * 首页订阅
     */
    public final static String SUBSCRIBEMANAGE = "/subscribesList/detail";
    /**
     * 首页发布动态
     */
    public final static String UGC = "/ugc/edit";
    /**
     * Module的二维码
     */
    public final static String QRCODE = "/qrView/detail";
    /**
     * Module的Request二维码
     */
    public final static String QRCODEDETAIL = "/qrcode/detail";
    /**
     * 无视频激活二维码生成
     */
    public final static String QRCODEREQUEST = "/qrcode/request";
    /**
     * Toast呼叫
     */
    public final static String REMINDTOAST = "/remind/toast";
    /**
     * Dialog组件
     */
    public final static String REMINDDIALOG = "/remind/dialog";
    /**
     * 文本编辑
     */
    public final static String FEEDBACK = "/feedback/detail";
    /**
     * 更多页面的跳转
     */
    public final static String MORE = "/more/detail";
    /**
     * 设置页面的跳转
     */
    public final static String SETTING = "/setting/detail";
    /**
     * web显示
     */
    public final static String SCANWEB = "/web/detail";
    /**
     * 客户新建
     */
    public final static String CUSTOMERADD = "/customer/add";
}
