/*
 * Customer record that Gson fills from JSON, with the snake_case keys mapped by @SerializedName,
 * and that screens pass to each other as a Parcelable. Parcel values carry no names, so
 * writeToParcel and the Parcel constructor must keep the same field order. The two local-only
 * fields travel in the parcel too, so a sort key and a selection survive being passed on.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户. birthday为yyyy-MM-dd或空; gender 1男 2女; station含"vip"或"normal";
 * hasConnected为0时客户已被删除(可恢复). pyCode和itemSelect只在本地使用.
 */
public class BuyerDetailNew implements Parcelable {
    @Expose
    private String uuid;
    @Expose
    private String name;
    @Expose
    private String mobile;
    @Expose
    @SerializedName("pic_avatar")
    private String picAvatar;
    @Expose
    private List<String> tags;
    @Expose
    private String wechat;
    @Expose
    private String describe;
    @Expose
    private String birthday;
    @Expose
    private int gender;
    @Expose
    private List<String> station;
    /**
     * The spending total is kept as the received string; callers parse it if they need a number.
     */
    @Expose
    @SerializedName("total_spending")
    private String totalSpending;
    /**
     * This is the raw int from has_connected; test it against 0, as the class note describes.
     */
    @Expose
    @SerializedName("has_connected")
    private int hasConnected;
    private String pyCode;
    /**
     * Local selection flag, set through setIsItemSelect and carried in the parcel as an int.
     */
    private boolean itemSelect;

    public BuyerDetailNew() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so inserting or moving a field
     * on only one side shifts every later read. A null list written by writeStringList comes back
     * as null from createStringArrayList.
     */
    protected BuyerDetailNew(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        mobile = in.readString();
        picAvatar = in.readString();
        tags = in.createStringArrayList();
        wechat = in.readString();
        describe = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        station = in.createStringArrayList();
        totalSpending = in.readString();
        hasConnected = in.readInt();
        pyCode = in.readString();
        // The flag is stored as an int, 1 for true and 0 for false, matching writeToParcel.
        itemSelect = in.readInt() == 1;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPicAvatar() {
        return picAvatar;
    }

    public void setPicAvatar(String picAvatar) {
        this.picAvatar = picAvatar;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getWechat() {
        return wechat;
    }

    public String getDescribe() {
        return describe;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getStation() {
        return station;
    }

    public String getTotalSpending() {
        return totalSpending;
    }

    public int getHasConnected() {
        return hasConnected;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public boolean isItemSelect() {
        return itemSelect;
    }

    public void setIsItemSelect(boolean itemSelect) {
        this.itemSelect = itemSelect;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, from uuid first to
        // itemSelect last.
        dest.writeString(uuid);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(picAvatar);
        dest.writeStringList(tags);
        dest.writeString(wechat);
        dest.writeString(describe);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeStringList(station);
        dest.writeString(totalSpending);
        dest.writeInt(hasConnected);
        dest.writeString(pyCode);
        dest.writeInt(itemSelect ? 1 : 0);
    }

    /**
     * Android uses this factory to rebuild customers and arrays of them from a parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<BuyerDetailNew> CREATOR = new Creator<BuyerDetailNew>() {
        @Override
        public BuyerDetailNew createFromParcel(Parcel in) {
            return new BuyerDetailNew(in);
        }

        @Override
        public BuyerDetailNew[] newArray(int size) {
            return new BuyerDetailNew[size];
        }
    };
}
