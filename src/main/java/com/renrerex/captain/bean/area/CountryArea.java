/*
 * Root of the area tree, which Gson fills from a JSON object whose provinces array becomes the
 * list of ProvinceArea.
 */
package com.renrerex.captain.bean.area;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地区选择: 省-市-区三级
 */
public class CountryArea {
    @Expose
    @SerializedName("provinces")
    private List<ProvinceArea> provinceAreas;

    public List<ProvinceArea> getProvinceAreas() {
        return provinceAreas;
    }
}
