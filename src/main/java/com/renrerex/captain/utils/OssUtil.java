package com.renrerex.captain.utils;

import com.alibaba.sdk.android.oss.OSS;

/**
 * Object-key prefixes ("/"-terminated) of the image bucket, and the process-wide OSS client that
 * HttpHandler.saveImage uploads through (set by the Application).
 */
public class OssUtil {
    public static OSS oss;

    public String getOssPicPath() {
        return "pic/";
    }

    public String getOssHeadPath() {
        return "head/";
    }

    public String getOssBusinessPath() {
        return "business/";
    }
}
