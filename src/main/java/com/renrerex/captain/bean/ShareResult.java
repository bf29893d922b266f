/*
 * Publish result parsed by Gson from JSON and passed between screens as a Parcelable. All five
 * fields are strings with getters only, so an instance gets its values from parsing or from
 * unparceling.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 发布结果: 结果页的文字和分享链接
 */
public class ShareResult implements Parcelable {
    @Expose
    private String title;
    @Expose
    private String subtitle;
    @Expose
    private String content;
    @Expose
    private String uuid;
    @Expose
    private String url;

    /**
     * This no-arg constructor leaves every field null.
     */
    public ShareResult() {
    }

    /**
     * Reads title, subtitle, content, uuid and url in the same order writeToParcel writes them.
     * Parcel values carry no names, so a changed order silently swaps fields.
     */
    protected ShareResult(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        content = in.readString();
        uuid = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(content);
        dest.writeString(uuid);
        dest.writeString(url);
    }

    /**
     * Android uses this factory to rebuild results from a parcel through the Parcel constructor.
     */
    public static final Creator<ShareResult> CREATOR = new Creator<ShareResult>() {
        @Override
        public ShareResult createFromParcel(Parcel in) {
            return new ShareResult(in);
        }

        @Override
        public ShareResult[] newArray(int size) {
            return new ShareResult[size];
        }
    };
}
