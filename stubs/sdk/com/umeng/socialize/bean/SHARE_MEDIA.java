// Stand-in for the Umeng social share SDK, which no registry serves: the share platforms used.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), TENCENT("腾讯微博");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
