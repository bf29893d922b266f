/*
 * Gson model holding the bind status of two third-party accounts, weibo and wechat, each as a
 * BaseAccountBindStatus.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;

/**
 *  第三方账号的绑定状态
 */

public class AccountBindStatus {
    @Expose
    private BaseAccountBindStatus weibo;

    @Expose
    private BaseAccountBindStatus wechat;

    public BaseAccountBindStatus getWeibo() {
        return weibo;
    }

    public void setWeibo(BaseAccountBindStatus weibo) {
        this.weibo = weibo;
    }

    public BaseAccountBindStatus getWechat() {
        return wechat;
    }

    public void setWechat(BaseAccountBindStatus wechat) {
        this.wechat = wechat;
    }
}
