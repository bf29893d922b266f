/*
 * Gson model of one evaluation, all in public fields: author id, name and avatar, text, picture
 * URLs, like state, timestamps, status, seller and linked offering.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Evaluation {

    @Expose
    public int id;

    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    @Expose
    @SerializedName("pictures")
    public ArrayList<String> picUrls;

    @Expose
    @SerializedName("content")
    public String content;


    /**
     * Filled from like_status; a missing key leaves it false.
     */
    @Expose
    @SerializedName("like_status")
    public boolean isLike;

    @Expose
    @SerializedName("created")
    public String createTime;

    @Expose
    @SerializedName("updated")
    public String updateTime;

    /**
     * Kept as a String, unlike the int userId and offeringId.
     */
    @Expose
    @SerializedName("seller_id")
    public String sellerId;

    @Expose
    public int status;

    @Expose
    @SerializedName("offering_id")
    public int offeringId;


    @Expose
    @SerializedName("pic_avatar")
    public String picAvatar;
}
