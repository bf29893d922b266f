// Stand-in for the Baidu map SDK, which no registry serves: the state of a map (centre, zoom, the
// device position). Every move, programmatic or dragged, ends with onMapStatusChangeFinish; the
// programmatic ones are delivered later on the main thread to the listener set at that time.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener listener;
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.changed();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        listener = l;
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                update.zoom != null ? update.zoom : status.zoom);
        view.changed();
        final MapStatus s = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(s);
                    listener.onMapStatusChange(s);
                    listener.onMapStatusChangeFinish(s);
                }
            }
        });
    }

    /** Degrees of longitude per pixel at the current zoom. */
    double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, status.zoom));
    }

    /** A drag by (dx, dy) pixels; phase 0 starts, 1 moves, 2 ends the gesture. */
    void drag(float dx, float dy, int phase) {
        double d = degreesPerPixel();
        LatLng t = status.target;
        status = new MapStatus(new LatLng(t.latitude + dy * d * Math.cos(Math.toRadians(t.latitude)),
                t.longitude - dx * d), status.zoom);
        view.changed();
        if (listener == null) {
            return;
        }
        if (phase == 0) {
            listener.onMapStatusChangeStart(status);
        } else if (phase == 1) {
            listener.onMapStatusChange(status);
        } else {
            listener.onMapStatusChangeFinish(status);
        }
    }
}
