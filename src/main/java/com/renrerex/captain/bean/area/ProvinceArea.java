/*
 * Middle level of the area tree: a province name and its cities, read from the JSON keys name and
 * cities.
 */
package com.renrerex.captain.bean.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceArea {
    @Expose
    private String name;
    @Expose
    @SerializedName("cities")
    private List<CityArea> cityAreas;

    public String getName() {
        return name;
    }

    public List<CityArea> getCityAreas() {
        return cityAreas;
    }
}
