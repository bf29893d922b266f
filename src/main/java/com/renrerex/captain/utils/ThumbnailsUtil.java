package com.renrerex.captain.utils;

import android.text.TextUtils;

public class ThumbnailsUtil {

    /**
     * Image-loader uri of a picked photo: its file uri (pathFile) when known, else the absolute
     * path as a "file://" uri.
     */
    public static String getImageUri(String pathAbsolute, String pathFile) {
        String uri = TextUtils.isEmpty(pathFile) ? pathAbsolute : pathFile;
        return uri == null || uri.contains("://") ? uri : "file://" + uri;
    }
}
