package com.renrerex.captain.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Parts of an app link such as "catwoman://checkin?reservation_id=5": scheme "catwoman", path
 * "/checkin" (host and path together), parameter reservation_id "5". Plain text has no scheme.
 */
public class UriUtil {

    public static String getScheme(String uri) {
        return uri == null ? null : Uri.parse(uri).getScheme();
    }

    public static String getPath(String uri) {
        Uri u = Uri.parse(uri);
        String host = u.getHost();
        String path = u.getPath() == null ? "" : u.getPath();
        return TextUtils.isEmpty(host) ? path : "/" + host + path;
    }

    public static String getParameter(String uri, String key) {
        Uri u = Uri.parse(uri);
        return u.isHierarchical() ? u.getQueryParameter(key) : null;
    }
}
