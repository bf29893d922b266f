/*
 * Holds one middle-tab item from the home page data: an image URL, a scheme string and a tag, each
 * read from JSON by Gson.
 */
package com.renrerex.captain.bean.main;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainMiddleTab {
    @Expose
    private String imageUrl;
    @Expose
    private String scheme;
    /**
     * Read from the JSON key umeng_tag rather than the field name, so renaming this field does not
     * change parsing.
     */
    @Expose
    @SerializedName("umeng_tag")
    private String umengTag;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getUmengTag() {
        return umengTag;
    }

    public void setUmengTag(String umengTag) {
        this.umengTag = umengTag;
    }
}
