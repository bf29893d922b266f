/*
 * Gson model of a navigation icon: a title read from tips, image URLs for the selected and
 * unselected states, and a type read from the alt key.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 图标
 */
public class NavIcon {

    @Expose
    @SerializedName("tips")
    private String title;// 标题

    @Expose
    @SerializedName("image_select_url")
    private String imgSelectUrl;// '图片url'

    @Expose
    @SerializedName("image_unselect_url")
    private String imgUnSelectUrl;// '图片不点亮状态url'


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgSelectUrl() {
        return imgSelectUrl;
    }

    public void setImgSelectUrl(String imgSelectUrl) {
        this.imgSelectUrl = imgSelectUrl;
    }

    public String getImgUnSelectUrl() {
        return imgUnSelectUrl;
    }

    public void setImgUnSelectUrl(String imgUnSelectUrl) {
        this.imgUnSelectUrl = imgUnSelectUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The JSON key is alt even though the field is named type. Renaming the field leaves the key
     * unchanged; changing the annotation changes it.
     */
    @Expose
    @SerializedName("alt")
    private String type;
}
