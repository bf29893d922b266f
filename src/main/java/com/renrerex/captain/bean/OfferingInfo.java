/*
 * Offering summary that Gson fills from JSON and that can be passed between Android components in
 * a Parcel. writeToParcel and CREATOR.createFromParcel must handle the same five fields in the
 * same order: uuid, offeringId, baseUrl, picCoverSquare, picCover.
 */
package com.renrerex.captain.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Offering基本信息
 *
 */

public class OfferingInfo implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds an instance field by field through the no-arg
     * constructor.
     */
    public static final Creator<OfferingInfo> CREATOR = new Creator<OfferingInfo>() {
        @Override
        public OfferingInfo createFromParcel(Parcel source) {
            OfferingInfo follow = new OfferingInfo();
            follow.uuid=source.readString();
            // readInt pairs with writeInt for offeringId. Reading fields in any other order would
            // shift every later value into the wrong field.
            follow.offeringId = source.readInt();
            follow.baseUrl = source.readString();
            follow.picCoverSquare = source.readString();
            follow.picCover= source.readString();
            return follow;
        }

        @Override
        public OfferingInfo[] newArray(int size) {
            return new OfferingInfo[size];
        }
    };

    @Expose
    @SerializedName(value = "uuid")
    private String uuid;
    @Expose
    @SerializedName(value = "offering_id")
    private int offeringId; // offering id

    @Expose
    @SerializedName(value = "base_url")
    private String baseUrl;

    @Expose
    @SerializedName(value = "pic_cover_square")
    private String picCoverSquare;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Static accessor that returns the single shared CREATOR.
     */
    public static Creator<OfferingInfo> getCREATOR() {
        return CREATOR;
    }

    public int getOfferingId() {
        return offeringId;
    }

    public void setOfferingId(int offeringId) {
        this.offeringId = offeringId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPicCoverSquare() {
        return picCoverSquare;
    }

    public void setPicCoverSquare(String picCoverSquare) {
        this.picCoverSquare = picCoverSquare;
    }

    public String getPicCover() {
        return picCover;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    @Expose
    @SerializedName(value = "pic_cover")
    private String picCover;// 封面图片

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The int parameter holds write flags and is not used. A new field must be added here and in
     * createFromParcel at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uuid);
        parcel.writeInt(offeringId);
        parcel.writeString(baseUrl);
        parcel.writeString(picCoverSquare);
        parcel.writeString(picCover);
    }
}
