/*
 * One entry of the publish history, filled by Gson from JSON with pic_cover mapped to picCover; no
 * field can change after parsing.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 发布历史中的一条
 */
public class Sharing {
    @Expose
    private String uuid;
    /**
     * Raw integer type code from the JSON; this class defines no values for it.
     */
    @Expose
    private int type;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    @SerializedName("pic_cover")
    private String picCover;
    /**
     * The creation time is kept as the received string and is not parsed.
     */
    @Expose
    private String created;
    @Expose
    private String url;

    public String getUuid() {
        return uuid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicCover() {
        return picCover;
    }

    public String getCreated() {
        return created;
    }

    public String getUrl() {
        return url;
    }
}
