/*
 * Leaf of the area tree: one district, holding only its name.
 */
package com.renrerex.captain.bean.area;

import com.google.gson.annotations.Expose;

public class DistrictArea {
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
