/*
 * Holds one offering entry as decoded from JSON by Gson, and passes it between Android components
 * as a Parcelable. Gson fills the fields by their serialized names. The parcel path is separate:
 * writeToParcel writes a fixed subset of fields, and CREATOR.createFromParcel reads them back in
 * exactly the same sequence into an instance made by the default constructor. Fields outside that
 * subset, such as reservationStatus, cityId, categoryId, publishAt and stockAt, come back at their
 * default 0, false or null after a round trip through a Parcel.
 */
package com.renrerex.captain.bean.weal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.store.Store;

public class Latest implements Parcelable {

    @Expose
    @SerializedName("base_url")
    private String baseUrl;
    @Expose
    private String title;
    @Expose
    private String digest;
    @Expose
    @SerializedName("offering_id")
    private int offeringId;
    @Expose
    @SerializedName("pic_cover")
    private String picCover;
    @Expose
    @SerializedName("reservation_status")
    private int reservationStatus;
    @Expose
    @SerializedName("has_reserved")
    private boolean hasReserved;
    @Expose
    @SerializedName("has_favorited")
    private boolean hasFavorited;
    @Expose
    private User seller;
    @Expose
    private boolean follow;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    @Expose
    @SerializedName("reserve_num")
    private int reservationNum;
    @Expose
    @SerializedName("weal_short_description")
    private String wealShortDescription;
    @Expose
    @SerializedName("pic_cover_square")
    private String picCoverSquare;
    @Expose
    @SerializedName("offering_type")
    private String offeringType;
    @Expose
    @SerializedName("feature_tag")
    private String featureTag;
    @Expose
    @SerializedName("city_id")
    private int cityId;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("publish_at")
    private String publishAt;
    /**
     * Declared as Object, so Gson fills it with a string, number, boolean, list or map depending
     * on the JSON value, and callers must check the runtime type before using it.
     */
    @Expose
    @SerializedName("stock_at")
    private Object stockAt;

    @Expose
    private int storeId;
    @Expose
    private Store store;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public int getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(int reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public boolean isHasReserved() {
        return hasReserved;
    }

    public void setHasReserved(boolean hasReserved) {
        this.hasReserved = hasReserved;
    }

    public boolean isHasFavorited() {
        return hasFavorited;
    }

    public void setHasFavorited(boolean hasFavorited) {
        this.hasFavorited = hasFavorited;
    }

    public User getSeller() {
        return seller;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReservationNum() {
        return reservationNum;
    }

    public void setReservationNum(int reservationNum) {
        this.reservationNum = reservationNum;
    }

    public String getWealShortDescription() {
        return wealShortDescription;
    }

    public void setWealShortDescription(String wealShortDescription) {
        this.wealShortDescription = wealShortDescription;
    }

    public String getPicCoverSquare() {
        return picCoverSquare;
    }

    public void setPicCoverSquare(String picCoverSquare) {
        this.picCoverSquare = picCoverSquare;
    }

    /**
     * Static accessor returning the same CREATOR instance declared further down.
     */
    public static Creator<Latest> getCREATOR() {
        return CREATOR;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(String offeringType) {
        this.offeringType = offeringType;
    }

    public String getFeatureTag() {
        return featureTag;
    }

    public void setFeatureTag(String featureTag) {
        this.featureTag = featureTag;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public Object getStockAt() {
        return stockAt;
    }

    public void setStockAt(Object stockAt) {
        this.stockAt = stockAt;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format: createFromParcel reads the same fields in the
        // same sequence, so adding, removing or reordering a field must be done in both places, or
        // every later value is read from the wrong position.
        dest.writeInt(this.offeringId);
        dest.writeString(this.title);
        dest.writeString(this.digest);
        dest.writeString(this.picCover);
        // Booleans are written as ints, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeInt(this.hasFavorited ? 1 : 0);
        dest.writeInt(this.hasReserved ? 1 : 0);
        dest.writeString(this.baseUrl);
        // writeParcelable records the seller's class name before its data, which is why the reader
        // needs a class loader that can resolve User; a null seller is written as a null marker.
        dest.writeParcelable(seller, flags);
        dest.writeInt(this.follow? 1 : 0);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.reservationNum);
        dest.writeString(this.wealShortDescription);
        dest.writeString(this.picCoverSquare);
        // storeId travels separately from store, so the id survives a round trip even when store
        // is null.
        dest.writeInt(this.storeId);
        dest.writeParcelable(this.store, flags);
    }

    public static final Creator<Latest> CREATOR = new Creator<Latest>() {
        @Override
        public Latest createFromParcel(Parcel source) {
            // Latest declares no constructor, so the implicit default one is used here, and this
            // anonymous class can assign the private fields directly because it is nested inside
            // Latest.
            Latest latest = new Latest();
            latest.offeringId =  source.readInt();
            latest.title = source.readString();
            latest.digest = source.readString();
            latest.picCover = source.readString();
            // A stored 1 gives true and a stored 0 gives false; any other int would also give
            // false.
            latest.hasFavorited = (source.readInt()==1?true:false);
            latest.hasReserved = (source.readInt()==1?true:false);
            latest.baseUrl = source.readString();
            latest.seller = source.readParcelable(User.class.getClassLoader());
            latest.follow = (source.readInt()==1?true:false);
            latest.viewCount = source.readInt();
            latest.reservationNum = source.readInt();
            latest.wealShortDescription = source.readString();
            latest.picCoverSquare = source.readString();
            latest.storeId = source.readInt();
            // This is the last read and matches the last write, of store; it needs Store's class
            // loader for the same reason seller needs User's.
            latest.store = source.readParcelable(Store.class.getClassLoader());
            return latest;
        }

        @Override
        public Latest[] newArray(int size) {
            // Returns a sized but unfilled array, as Parcelable.Creator requires for typed array
            // reads.
            return new Latest[size];
        }
    };
}
