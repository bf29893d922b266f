/*
 * Carries the post_data object of a reservation: offering details, counters, flags and the seller.
 * Gson fills the fields from JSON, mostly through snake_case keys given by @SerializedName. The
 * class also implements Parcelable so it can travel in a Parcel. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.renrerex.captain.bean.reservation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.User;

/***
 * 预约-post_data数据bean
 */
public class ReservationPostData implements Parcelable {
    @Expose
    private String digest;
    @Expose
    @SerializedName("offering_id")
    private int offeringId;
    @Expose
    @SerializedName("pic_cover")
    private String picCover;
    @Expose
    private String title;
    @Expose
    private User seller;
    @Expose
    @SerializedName("favorite_count")
    private int favoriteCount;
    @Expose
    private String uuid;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    @Expose
    @SerializedName("pic_cover_square")
    private String picCoverSquare;
    @Expose
    private int status;
    @Expose
    @SerializedName("offering_type")
    private String offeringType;
    /**
     * The key is spelled categroy_id, so it must stay exactly as written here to keep matching the
     * JSON.
     */
    @Expose
    @SerializedName("categroy_id")
    private int categroyId;
    @Expose
    @SerializedName("reserve_num")
    private int reserveNum;
    @Expose
    @SerializedName("like_num")
    private int likeNum;
    @Expose
    @SerializedName("publish_gift")
    private boolean publishGift;
    @Expose
    @SerializedName("city_id")
    private int cityId;
    @Expose
    @SerializedName("has_gift")
    private boolean hasGift;

    @Expose
    private int storeId;
    @Expose
    @SerializedName("picture_cover_describe")
    private String pictureCoverDescribe;
    @Expose
    private int type;


    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getOfferingId() {
        return offeringId;
    }

    public void setOfferingId(int offeringId) {
        this.offeringId = offeringId;
    }

    public String getPicCover() {
        return picCover;
    }

    public void setPicCover(String picCover) {
        this.picCover = picCover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getSeller() {
        return seller;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getPicCoverSquare() {
        return picCoverSquare;
    }

    public void setPicCoverSquare(String picCoverSquare) {
        this.picCoverSquare = picCoverSquare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(String offeringType) {
        this.offeringType = offeringType;
    }

    public int getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(int categroyId) {
        this.categroyId = categroyId;
    }

    public int getReserveNum() {
        return reserveNum;
    }

    public void setReserveNum(int reserveNum) {
        this.reserveNum = reserveNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isPublishGift() {
        return publishGift;
    }

    public void setPublishGift(boolean publishGift) {
        this.publishGift = publishGift;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public boolean isHasGift() {
        return hasGift;
    }

    public void setHasGift(boolean hasGift) {
        this.hasGift = hasGift;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getPictureCoverDescribe() {
        return pictureCoverDescribe;
    }

    public void setPictureCoverDescribe(String pictureCoverDescribe) {
        this.pictureCoverDescribe = pictureCoverDescribe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Must read exactly the sequence that writeToParcel writes. Strings and ints carry no tags in
     * the Parcel, so one misplaced or missing read shifts every later value; for example, likeNum
     * would be read into reserveNum.
     */
    protected ReservationPostData(Parcel in) {
        digest = in.readString();
        offeringId = in.readInt();
        picCover = in.readString();
        title = in.readString();


        // Reads the nested User with its own class loader, matching the writeParcelable call; a
        // seller written as null comes back as null.
        seller = in.readParcelable(User.class.getClassLoader());
        favoriteCount = in.readInt();
        uuid = in.readString();
        viewCount = in.readInt();

        picCoverSquare = in.readString();
        status = in.readInt();
        offeringType = in.readString();
        categroyId = in.readInt();

        reserveNum = in.readInt();
        likeNum = in.readInt();
        cityId = in.readInt();
        storeId = in.readInt();

        pictureCoverDescribe = in.readString();
        type = in.readInt();

        // Booleans travel as ints and are read last, after type, because writeToParcel writes them
        // last; only 1 becomes true, and any other int becomes false.
        publishGift = in.readInt() == 1 ? true : false;
        hasGift = in.readInt() == 1 ? true : false;

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The field order here is the wire format shared with the Parcel constructor; a new field
        // has to go in at the same position in both.
        parcel.writeString(digest);
        parcel.writeInt(offeringId);
        parcel.writeString(picCover);
        parcel.writeString(title);

        // Forwards the incoming flags so the nested User is written under the same conditions as
        // this object.
        parcel.writeParcelable(seller, i);
        parcel.writeInt(favoriteCount);
        parcel.writeString(uuid);
        parcel.writeInt(viewCount);

        parcel.writeString(picCoverSquare);
        parcel.writeInt(status);
        parcel.writeString(offeringType);
        parcel.writeInt(categroyId);

        parcel.writeInt(reserveNum);
        parcel.writeInt(likeNum);
        parcel.writeInt(cityId);
        parcel.writeInt(storeId);

        parcel.writeString(pictureCoverDescribe);
        parcel.writeInt(type);

        // Writes true as 1 and false as 0, the values the constructor compares against 1.
        parcel.writeInt(publishGift ? 1 : 0);
        parcel.writeInt(hasGift ? 1 : 0);
    }

    /**
     * Android rebuilds instances from a Parcel through this static field; it must be public and
     * named CREATOR for the framework to find it.
     */
    public static final Parcelable.Creator<ReservationPostData> CREATOR = new Parcelable.Creator<ReservationPostData>() {
        public ReservationPostData createFromParcel(Parcel in) {
            return new ReservationPostData(in);
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        public ReservationPostData[] newArray(int size) {
            return new ReservationPostData[size];
        }
    };


}
