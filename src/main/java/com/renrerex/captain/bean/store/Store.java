/*
 * Holds one store record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Each exposed field is matched to a snake_case JSON key, or to its own name where
 * no key is given, and the getters and setters simply read and replace those fields. writeToParcel
 * and CREATOR.createFromParcel form one pair: the reader must pull values in exactly the order and
 * type the writer pushed them, or every later field is read from the wrong bytes. Three fields are
 * left out of that pair: tagsData, latLonAddress and offeringCompleted. So a copy rebuilt from a
 * Parcel has them null even when the original had values.
 */
package com.renrerex.captain.bean.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Store has no explicit constructor, so Gson and createFromParcel both start from the implicit
 * no-argument one. Every int field therefore starts at 0, and every reference field starts at
 * null, until JSON or the Parcel supplies it.
 */
public class Store implements Parcelable {

    @SerializedName("like_num")
    @Expose
    private int likeNum;

    @SerializedName("view_count")
    @Expose
    private int viewCount;

    @SerializedName("review_count")
    @Expose
    private int reviewCount;

    @Expose
    private int id;

    @SerializedName("store_address")
    @Expose
    private String storeAddress;

    @SerializedName("city_id")
    @Expose
    private int cityId;

    @SerializedName("core_seller_id")
    @Expose
    private int coreSellerId;

    @SerializedName("open_time")
    @Expose
    private String openTime;

    @SerializedName("close_time")
    @Expose
    private String closeTime;

    @SerializedName("contact_mobile")
    @Expose
    private String contactMobile;

    @SerializedName("contact_name")
    @Expose
    private String contactName;

    @SerializedName("description_feature")
    @Expose
    private String descriptionFeature;

    @SerializedName("description_service")
    @Expose
    private String descriptionService;

    @SerializedName("description_surround")
    @Expose
    private String descriptionSurround;

    @SerializedName("description_environment")
    @Expose
    private String descriptionEnvironment;

    @Expose
    private String discount;

    @SerializedName("discount_status")
    @Expose
    private int discountStatus;

    /**
     * Latitude and longitude are kept as the strings the JSON gives. Any caller that needs numbers
     * must parse them and deal with null or malformed text itself.
     */
    @Expose
    private String latitude;

    @Expose
    private String longitude;

    @SerializedName("meta_id")
    @Expose
    private int metaId;

    @SerializedName("store_name")
    @Expose
    private String storeName;

    @SerializedName("parking_info")
    @Expose
    private String parkingInfo;

    /**
     * The price bounds are strings, not numbers, so they keep whatever format the server sends.
     * Comparing or sorting them as text will not give numeric order, because "100" sorts before
     * "20".
     */
    @SerializedName("price_start")
    @Expose
    private String priceStart;

    @SerializedName("price_end")
    @Expose
    private String priceEnd;

    @SerializedName("store_album")
    @Expose
    private String storeAlbum;

    @SerializedName("store_avatar")
    @Expose
    private String storeAvatar;

    @SerializedName("store_describe")
    @Expose
    private String storeDescribe;

    @SerializedName("profile_id")
    @Expose
    private int profileId;

    @SerializedName("busy_days")
    @Expose
    private String busyDays;

    @SerializedName("store_tag")
    @Expose
    private String storeTag;

    /**
     * This field is never written to or read from a Parcel, so it survives Gson parsing but is
     * null after a Parcel round trip.
     */
    @SerializedName("lat_lon_address")
    @Expose
    private String latLonAddress;

    @SerializedName("store_url")
    @Expose
    private String storeUrl;

    /**
     * Gson builds this from a JSON object whose values are string arrays, for example
     * {"a":["x","y"]}. It is not written to the Parcel either, so a parcelled copy loses it.
     */
    @SerializedName("tags_data")
    @Expose
    private HashMap<String, List<String>> tagsData;

    /**
     * This is a boxed Boolean rather than a primitive, so it stays null when the JSON omits the
     * key. Code that unboxes it directly, as in if (store.getOfferingCompleted()), throws
     * NullPointerException in that case. It is also absent from the Parcel.
     */
    @SerializedName("offering_completed")
    @Expose
    private Boolean offeringCompleted;

    @Expose
    private String province;

    @Expose
    private String city;

    @Expose
    private String district;

    @SerializedName("main_category")
    @Expose
    private String mainCategory;

    /**
     * Gson fills this from a JSON string array. In the Parcel it is stored with writeStringList
     * and restored with createStringArrayList, so the restored copy is a new ArrayList and not the
     * original instance.
     */
    @SerializedName("sub_category")
    @Expose
    private List<String> subCategory;

    @SerializedName("offering_status")
    @Expose
    private int offeringStatus;

    @SerializedName("offering_url")
    @Expose
    private String offeringUrl;

    @SerializedName("desc_exclusive")
    @Expose
    private String descExclusive;

    @SerializedName("feature_url")
    @Expose
    private String featureUrl;

    /**
     * Despite the name, this field is a String, copied as-is from "today_revenue_get".
     * todayCustomerGet is held the same way.
     */
    @SerializedName("today_revenue_get")
    @Expose
    private String todayRevenueGet;

    @SerializedName("today_customer_get")
    @Expose
    private String todayCustomerGet;

    @SerializedName("bank_account_status")
    @Expose
    private int bankAccountStatus;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCoreSellerId() {
        return coreSellerId;
    }

    public void setCoreSellerId(int coreSellerId) {
        this.coreSellerId = coreSellerId;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getDescriptionFeature() {
        return descriptionFeature;
    }

    public void setDescriptionFeature(String descriptionFeature) {
        this.descriptionFeature = descriptionFeature;
    }

    public String getDescriptionService() {
        return descriptionService;
    }

    public void setDescriptionService(String descriptionService) {
        this.descriptionService = descriptionService;
    }

    public String getDescriptionSurround() {
        return descriptionSurround;
    }

    public void setDescriptionSurround(String descriptionSurround) {
        this.descriptionSurround = descriptionSurround;
    }

    public String getDescriptionEnvironment() {
        return descriptionEnvironment;
    }

    public void setDescriptionEnvironment(String descriptionEnvironment) {
        this.descriptionEnvironment = descriptionEnvironment;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getDiscountStatus() {
        return discountStatus;
    }

    public void setDiscountStatus(int discountStatus) {
        this.discountStatus = discountStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getMetaId() {
        return metaId;
    }

    public void setMetaId(int metaId) {
        this.metaId = metaId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getParkingInfo() {
        return parkingInfo;
    }

    public void setParkingInfo(String parkingInfo) {
        this.parkingInfo = parkingInfo;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getPriceEnd() {
        return priceEnd;
    }

    public void setPriceEnd(String priceEnd) {
        this.priceEnd = priceEnd;
    }

    public String getStoreAlbum() {
        return storeAlbum;
    }

    public void setStoreAlbum(String storeAlbum) {
        this.storeAlbum = storeAlbum;
    }

    public String getStoreAvatar() {
        return storeAvatar;
    }

    public void setStoreAvatar(String storeAvatar) {
        this.storeAvatar = storeAvatar;
    }

    public String getStoreDescribe() {
        return storeDescribe;
    }

    public void setStoreDescribe(String storeDescribe) {
        this.storeDescribe = storeDescribe;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getBusyDays() {
        return busyDays;
    }

    public void setBusyDays(String busyDays) {
        this.busyDays = busyDays;
    }

    public String getStoreTag() {
        return storeTag;
    }

    public void setStoreTag(String storeTag) {
        this.storeTag = storeTag;
    }

    public String getLatLonAddress() {
        return latLonAddress;
    }

    public void setLatLonAddress(String latLonAddress) {
        this.latLonAddress = latLonAddress;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Returns the stored map itself, not a copy. Changes made through the returned map change this
     * Store's data.
     */
    public HashMap<String, List<String>> getTagsData() {
        return tagsData;
    }

    public void setTagsData(HashMap<String, List<String>> tagsData) {
        this.tagsData = tagsData;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMainCategory() {
        return mainCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    /**
     * Returns the stored list reference, so edits by the caller show up in this Store. After a
     * Parcel round trip this is a fresh ArrayList owned by the new Store.
     */
    public List<String> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(List<String> subCategory) {
        this.subCategory = subCategory;
    }

    public int getOfferingStatus() {
        return offeringStatus;
    }

    public void setOfferingStatus(int offeringStatus) {
        this.offeringStatus = offeringStatus;
    }

    public String getOfferingUrl() {
        return offeringUrl;
    }

    public void setOfferingUrl(String offeringUrl) {
        this.offeringUrl = offeringUrl;
    }

    public String getDescExclusive() {
        return descExclusive;
    }

    public void setDescExclusive(String descExclusive) {
        this.descExclusive = descExclusive;
    }

    public String getFeatureUrl() {
        return featureUrl;
    }

    public void setFeatureUrl(String featureUrl) {
        this.featureUrl = featureUrl;
    }

    public String getTodayRevenueGet() {
        return todayRevenueGet;
    }

    public void setTodayRevenueGet(String todayRevenueGet) {
        this.todayRevenueGet = todayRevenueGet;
    }

    public String getTodayCustomerGet() {
        return todayCustomerGet;
    }

    public void setTodayCustomerGet(String todayCustomerGet) {
        this.todayCustomerGet = todayCustomerGet;
    }

    public int getBankAccountStatus() {
        return bankAccountStatus;
    }

    public void setBankAccountStatus(int bankAccountStatus) {
        this.bankAccountStatus = bankAccountStatus;
    }

    /**
     * Returning 0 declares that the Parcel holds no file descriptors. That stays true while
     * writeToParcel writes only ints, strings and a string list.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. It differs from the order the fields are declared
     * in, since likeNum, viewCount and reviewCount come near the end. Any field added, removed or
     * reordered here must be changed at the same position in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first, so createFromParcel must also read an int first. If a writeString were
        // put before it, every later read would be shifted onto the wrong value.
        dest.writeInt(this.id);
        dest.writeString(this.storeAddress);
        dest.writeInt(this.cityId);
        dest.writeInt(this.coreSellerId);
        dest.writeString(this.openTime);
        dest.writeString(this.closeTime);
        dest.writeString(this.contactMobile);
        dest.writeString(this.contactName);
        dest.writeString(this.descriptionFeature);
        dest.writeString(this.descriptionService);
        dest.writeString(this.descriptionSurround);
        dest.writeString(this.descriptionEnvironment);
        dest.writeString(this.discount);
        dest.writeInt(this.discountStatus);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeInt(this.metaId);
        dest.writeString(this.storeName);
        dest.writeString(this.parkingInfo);
        dest.writeString(this.priceStart);
        dest.writeString(this.priceEnd);
        dest.writeString(this.storeAlbum);
        dest.writeString(this.storeAvatar);
        dest.writeString(this.storeDescribe);
        dest.writeInt(this.profileId);
        dest.writeString(this.busyDays);
        dest.writeString(this.storeTag);
        dest.writeString(this.storeUrl);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.mainCategory);
        // The list is written with its length, so the reader side, createStringArrayList at the
        // matching step, knows how many strings to take.
        dest.writeStringList(this.subCategory);
        dest.writeInt(this.offeringStatus);
        dest.writeString(this.offeringUrl);
        dest.writeString(this.descExclusive);
        dest.writeString(this.featureUrl);
        // The three counters are written after featureUrl and before todayRevenueGet.
        // createFromParcel reads them at that same point, with likeNum, viewCount and reviewCount
        // in that order.
        dest.writeInt(this.likeNum);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.reviewCount);
        dest.writeString(this.todayRevenueGet);
        dest.writeString(this.todayCustomerGet);
        // bankAccountStatus is the last value written. It must stay the last value read, or the
        // reader would run past the end of what this Store wrote.
        dest.writeInt(this.bankAccountStatus);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild Store objects from
     * a Parcel. Renaming it or making it non-static stops unparcelling from working.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            // Fields are assigned directly, not through setters, in exactly the sequence
            // writeToParcel used. The three fields writeToParcel skips are never assigned, so they
            // keep their null defaults.
            Store store = new Store();
            store.id = source.readInt();
            store.storeAddress = source.readString();
            store.cityId = source.readInt();
            store.coreSellerId = source.readInt();
            store.openTime = source.readString();
            store.closeTime = source.readString();
            store.contactMobile = source.readString();
            store.contactName = source.readString();
            store.descriptionFeature = source.readString();
            store.descriptionService = source.readString();
            store.descriptionSurround = source.readString();
            store.descriptionEnvironment = source.readString();
            store.discount = source.readString();
            store.discountStatus = source.readInt();
            store.latitude = source.readString();
            store.longitude = source.readString();
            store.metaId = source.readInt();
            store.storeName = source.readString();
            store.parkingInfo = source.readString();
            store.priceStart = source.readString();
            store.priceEnd = source.readString();
            store.storeAlbum = source.readString();
            store.storeAvatar = source.readString();
            store.storeDescribe = source.readString();
            store.profileId = source.readInt();
            store.busyDays = source.readString();
            store.storeTag = source.readString();
            store.storeUrl = source.readString();
            store.province = source.readString();
            store.city = source.readString();
            store.district = source.readString();
            store.mainCategory = source.readString();
            // This is the counterpart of writeStringList. It reads the length and then that many
            // strings, returning a new ArrayList. A different list reader here would break the
            // alignment of every field after it.
            store.subCategory = source.createStringArrayList();
            store.offeringStatus = source.readInt();
            store.offeringUrl = source.readString();
            store.descExclusive = source.readString();
            store.featureUrl = source.readString();
            // These three reads match the writes placed after featureUrl, not the order the fields
            // are declared in at the top of the class.
            store.likeNum = source.readInt();
            store.viewCount = source.readInt();
            store.reviewCount = source.readInt();
            store.todayRevenueGet = source.readString();
            store.todayCustomerGet = source.readString();
            store.bankAccountStatus = source.readInt();
            return store;
        }

        // The Parcelable contract requires this to return an empty typed array of the given size.
        // The elements are null until the caller fills them.
        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    /**
     * This may return null: when the JSON lacked "offering_completed", and always for a Store
     * rebuilt from a Parcel, because this field is not in the Parcel.
     */
    public Boolean getOfferingCompleted() {
        return offeringCompleted;
    }

    public void setOfferingCompleted(Boolean offeringCompleted) {
        this.offeringCompleted = offeringCompleted;
    }
}
