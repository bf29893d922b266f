/*
 * User profile parsed by Gson from JSON, with user_name, pic_avatar and user_url mapped by
 * @SerializedName, and passed between screens as a Parcelable. writeToParcel and the Parcel
 * constructor carry the eight fields in one fixed order, so both must change together. Only the
 * name, WeChat id and description have setters, so the other fields get their values from parsing
 * or unparceling.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户(买家或店主)
 */
public class User implements Parcelable {
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    @SerializedName("pic_avatar")
    private String picAvatar;
    @Expose
    private String mobile;
    @Expose
    private String wechat;
    @Expose
    private String birthday;
    @Expose
    private String description;
    /**
     * Role names are kept as a list of strings, so a user can hold several; a null list stays null
     * through the parcel.
     */
    @Expose
    private List<String> role;
    @Expose
    @SerializedName("user_url")
    private String userUrl;

    public User() {
    }

    /**
     * Reads fields in writeToParcel's order, with role read by createStringArrayList just before
     * userUrl. A mismatch shifts every later field.
     */
    protected User(Parcel in) {
        userName = in.readString();
        picAvatar = in.readString();
        mobile = in.readString();
        wechat = in.readString();
        birthday = in.readString();
        description = in.readString();
        role = in.createStringArrayList();
        userUrl = in.readString();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPicAvatar() {
        return picAvatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getRole() {
        return role;
    }

    public String getUserUrl() {
        return userUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(picAvatar);
        dest.writeString(mobile);
        dest.writeString(wechat);
        dest.writeString(birthday);
        dest.writeString(description);
        // This mirrors createStringArrayList in the constructor; a null role list is written as a
        // null marker.
        dest.writeStringList(role);
        dest.writeString(userUrl);
    }

    /**
     * Android uses this factory to rebuild users from a parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
