/*
 * Gson wrapper whose offering_list key fills a public list of Offering items.
 */
package com.renrerex.captain.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShopOfferingList {
    @Expose
    @SerializedName("offering_list")
    public ArrayList<Offering> offeringList;
}
