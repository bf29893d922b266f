/*
 * Carries one task detail record, filled from JSON by Gson and passed between Android components
 * as a Parcelable. Gson fills the fields through the @Expose and @SerializedName annotations. The
 * parcel methods copy the same thirteen fields, nine strings and four ints, in one fixed order.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskDetailBean implements Parcelable{
    @Expose
    @SerializedName("system_message")
    private String systemMessage;
    @Expose
    private String title;
    @Expose
    private String name;

    @Expose
    @SerializedName("pic_cover")
    private String picCover;
    /**
     * This is a primitive int, so if the key is missing from the JSON the value stays 0 rather
     * than null.
     */
    @Expose
    private int read;
    @Expose
    private String uuid;
    @Expose
    private String attention;

    @Expose
    @SerializedName("apply_count")
    private int applyCount;
    /**
     * Declared as an int, so a JSON value with a fraction, such as 12.5, cannot be read into it.
     */
    @Expose
    @SerializedName("total_money")
    private int totalMoney;

    @Expose
    private String mobile;
    @Expose
    @SerializedName("pic_avatar")
    private String picAvatar;
    /**
     * Holds a numeric code as received. No mapping from code to meaning is defined in this class.
     */
    @Expose
    private int gender;
    @Expose
    private String birthday;

    public String getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(String systemMessage) {
        this.systemMessage = systemMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicCover() {
        return picCover;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPicAvatar() {
        return picAvatar;
    }

    public void setPicAvatar(String picAvatar) {
        this.picAvatar = picAvatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: systemMessage, title, name, picCover, read, uuid,
        // attention, applyCount, totalMoney, mobile, picAvatar, gender, birthday. If fields are
        // added or reordered, make the same change in createFromParcel, or values will shift into
        // the wrong fields.
        dest.writeString(this.systemMessage);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.picCover);
        dest.writeInt(this.read);
        dest.writeString(this.uuid);
        dest.writeString(this.attention);
        dest.writeInt(this.applyCount);
        dest.writeInt(this.totalMoney);
        dest.writeString(this.mobile);
        dest.writeString(this.picAvatar);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);

    }

    /**
     * Android uses this field, which must be named CREATOR, to rebuild instances from a Parcel.
     */
    public static final Creator<TaskDetailBean> CREATOR = new Creator<TaskDetailBean>() {
        @Override
        public TaskDetailBean createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, then assigns the fields directly in the
            // same order writeToParcel wrote them.
            TaskDetailBean taskDetailBean = new TaskDetailBean();
            // writeString accepts null and readString gives null back, so a null field survives
            // the round trip.
            taskDetailBean.systemMessage = source.readString();
            taskDetailBean.title = source.readString();
            taskDetailBean.name = source.readString();
            taskDetailBean.picCover = source.readString();
            taskDetailBean.read = source.readInt();
            taskDetailBean.uuid = source.readString();
            taskDetailBean.attention = source.readString();
            taskDetailBean.applyCount = source.readInt();
            taskDetailBean.totalMoney = source.readInt();
            taskDetailBean.mobile = source.readString();
            taskDetailBean.picAvatar = source.readString();
            taskDetailBean.gender = source.readInt();
            taskDetailBean.birthday = source.readString();
            return taskDetailBean;
        }

        @Override
        public TaskDetailBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Android fills in when it
            // unparcels arrays.
            return new TaskDetailBean[size];
        }
    };
}
