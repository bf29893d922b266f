/*
 * Gson model of an offering template. It holds a title, a cover picture with its description, and
 * store and product picture lists, each paired with a list of descriptions. It also holds an
 * example URL.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferingTemplate {

    @Expose
    private String title;
    @Expose
    @SerializedName("picture_cover")
    private String pictureCover;
    @Expose
    @SerializedName("picture_cover_describe")
    private String pictureCoverDescribe;
    /**
     * Pictures and their descriptions arrive as separate lists, and nothing here ties their
     * lengths together. Code that pairs them by index must check both sizes.
     */
    @Expose
    @SerializedName("store_pictures")
    private List<String> storePictures;
    @Expose
    @SerializedName("store_picture_describes")
    private List<String> storePictureDescribes;
    /**
     * Same split as the store lists: product_pictures and product_picture_describes are parsed
     * independently.
     */
    @Expose
    @SerializedName("product_pictures")
    private List<String> productPictures;
    @Expose
    @SerializedName("product_picture_describes")
    private List<String> productPictureDescribes;
    /**
     * Read from example_url; null when the key is absent.
     */
    @Expose
    @SerializedName("example_url")
    private String exampleUrl;


    public String getExampleUrl() {
        return exampleUrl;
    }

    public void setExampleUrl(String exampleUrl) {
        this.exampleUrl = exampleUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureCover() {
        return pictureCover;
    }

    public void setPictureCover(String pictureCover) {
        this.pictureCover = pictureCover;
    }

    public String getPictureCoverDescribe() {
        return pictureCoverDescribe;
    }

    public void setPictureCoverDescribe(String pictureCoverDescribe) {
        this.pictureCoverDescribe = pictureCoverDescribe;
    }

    /**
     * Getters return the lists as held, so changes the caller makes alter this template.
     */
    public List<String> getStorePictures() {
        return storePictures;
    }

    public void setStorePictures(List<String> storePictures) {
        this.storePictures = storePictures;
    }

    public List<String> getStorePictureDescribes() {
        return storePictureDescribes;
    }

    public void setStorePictureDescribes(List<String> storePictureDescribes) {
        this.storePictureDescribes = storePictureDescribes;
    }

    public List<String> getProductPictures() {
        return productPictures;
    }

    public void setProductPictures(List<String> productPictures) {
        this.productPictures = productPictures;
    }

    public List<String> getProductPictureDescribes() {
        return productPictureDescribes;
    }

    public void setProductPictureDescribes(List<String> productPictureDescribes) {
        this.productPictureDescribes = productPictureDescribes;
    }
}
