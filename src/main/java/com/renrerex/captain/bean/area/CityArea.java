/*
 * Gson model of one city: its name and its districts, read from the JSON keys name and districts,
 * with getters and no setters.
 */
package com.renrerex.captain.bean.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityArea {
    @Expose
    private String name;
    @Expose
    @SerializedName("districts")
    private List<DistrictArea> districtAreas;

    public String getName() {
        return name;
    }

    public List<DistrictArea> getDistrictAreas() {
        return districtAreas;
    }
}
