// Stand-in for the Baidu map search SDK, which no registry serves: reverse geocoding answers from
// the small table below (the nearest entry), posted to the main thread and handed to the listener
// set at that time.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Answers come from the nearest of ten fixed addresses without any network call, unlike the Baidu
 * SDK, which asks its servers; a point far from all ten still gets one, never an error result.
 */
public class GeoCoder {

    private static final Object[][] PLACES = {
            {39.9087, 116.3975, "北京市东城区东长安街1号"},
            {39.9834, 116.3160, "北京市海淀区中关村大街27号"},
            {39.9219, 116.4436, "北京市朝阳区工人体育场北路8号"},
            {31.2304, 121.4737, "上海市黄浦区人民大道200号"},
            {31.2397, 121.4998, "上海市浦东新区陆家嘴环路1000号"},
            {31.2243, 121.4456, "上海市静安区南京西路1601号"},
            {23.1291, 113.2644, "广州市越秀区府前路1号"},
            {22.5431, 114.0579, "深圳市福田区福中三路2012号"},
            {30.2741, 120.1551, "杭州市西湖区南山路12号"},
            {30.5728, 104.0668, "成都市锦江区红星路三段1号"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option.location;
        if (destroyed || p == null) {
            return false;
        }
        Object[] best = PLACES[0];
        double bestD = Double.MAX_VALUE;
        double cos = Math.cos(Math.toRadians(p.latitude));
        for (Object[] place : PLACES) {
            double dLat = (Double) place[0] - p.latitude, dLng = ((Double) place[1] - p.longitude) * cos;
            if (dLat * dLat + dLng * dLng < bestD) {
                bestD = dLat * dLat + dLng * dLng;
                best = place;
            }
        }
        final String address = (String) best[2];
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, p));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
