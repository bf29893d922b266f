// Stand-in for the Baidu map search SDK, which no registry serves: the answer to a forward
// geocoding, which the stand-in GeoCoder never runs.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
