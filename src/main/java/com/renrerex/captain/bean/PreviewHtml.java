/*
 * Preview HTML returned before publishing, parsed by Gson and passed between screens as a
 * Parcelable that holds a single content string.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 发布前预览的html
 */
public class PreviewHtml implements Parcelable {
    @Expose
    private String content;

    public PreviewHtml() {
    }

    /**
     * Reads the one string that writeToParcel writes; a null content round-trips as null.
     */
    protected PreviewHtml(Parcel in) {
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    /**
     * Android uses this factory to rebuild previews from a parcel.
     */
    public static final Creator<PreviewHtml> CREATOR = new Creator<PreviewHtml>() {
        @Override
        public PreviewHtml createFromParcel(Parcel in) {
            return new PreviewHtml(in);
        }

        @Override
        public PreviewHtml[] newArray(int size) {
            return new PreviewHtml[size];
        }
    };
}
