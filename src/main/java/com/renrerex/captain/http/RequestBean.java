/*
 * Holds one request's tag, URL and params for HttpBase. Its constructor adds the common fields
 * city_id, version and project_code to the caller's params map before storing it.
 */
package com.renrerex.captain.http;

import android.text.TextUtils;

import com.renrerex.captain.utils.Util;

import java.util.HashMap;

public class RequestBean {
    private String tag;
    private String url;
    private HashMap<String, Object> params;
    private int cityId;
    private String version;


    public RequestBean(String tag, String url, HashMap<String, Object> params) {
        // Writes into and keeps the caller's own map, not a copy. So params must be non-null, and
        // the caller sees the added keys. A Util.cityId of 0 is sent as "1".
        params.put("city_id", Util.cityId == 0 ? "1" : "" + Util.cityId);
        params.put("version", Util.systemInfoBean.getVersionName());
        params.put("project_code",Util.systemInfoBean.getAppCode());
        setParams(params);
        setUrl(url);
        setTag(tag);
        // cityId keeps the raw Util.cityId, so it reads 0 where the params carry "1". version is
        // never set here and stays null until setVersion is called.
        setCityId(Util.cityId);
    }

    public void setTag(String s) {
        tag = s;
    }

    public void setParams(HashMap<String, Object> param) {
        params = param;
    }

    public void setUrl(String s) {
        this.url = s;
    }


    public String getTag() {
        return tag;
    }


    public HashMap<?, ?> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
