// Stand-in for the Baidu map SDK, which no registry serves: a plain renderer. Children: 0 the map
// surface (a grid that follows drags, the device position as a dot), 1 the logo, 2 the scale
// bar, 3 the zoom buttons.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows no map tiles and pans with one finger only, unlike the Baidu SDK's map, which also zooms,
 * rotates and tilts by gesture.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;
    private final TextView scale;
    private final LinearLayout zoom;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        scale = new TextView(context);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "-", -1));
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        changed();
    }

    private Button zoomButton(Context context, String text, final int step) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float z = Math.max(3, Math.min(21, map.getMapStatus().zoom + step));
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(z));
            }
        });
        return b;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoom.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Empty in this stub; in the Baidu SDK it resumes the map view along with the activity.
     */
    public void onResume() {
    }

    /**
     * Empty in this stub; in the Baidu SDK it pauses the map view along with the activity.
     */
    public void onPause() {
    }

    /**
     * Only drops the status listener here; the Baidu SDK's onDestroy also frees the map's
     * resources.
     */
    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }

    /** Redraws after a change of the map state; the scale shows the length of 100 pixels. */
    void changed() {
        double lat = map.getMapStatus().target.latitude;
        long meters = Math.round(100 * map.degreesPerPixel() * 111320 * Math.cos(Math.toRadians(lat)));
        scale.setText(meters >= 1000 ? meters / 1000 + "公里" : meters + "米");
        surface.invalidate();
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX, lastY;

        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(245, 243, 238));
            double d = map.degreesPerPixel();
            double lat = map.getMapStatus().target.latitude;
            double lng = map.getMapStatus().target.longitude;
            double cos = Math.cos(Math.toRadians(lat));
            int w = getWidth(), h = getHeight(), step = 64;
            paint.setColor(Color.rgb(220, 216, 206));
            float ox = (float) (((w / 2 - lng / d) % step + step) % step);
            float oy = (float) (((h / 2 + lat / (d * cos)) % step + step) % step);
            for (float x = ox; x < w; x += step) {
                canvas.drawLine(x, 0, x, h, paint);
            }
            for (float y = oy; y < h; y += step) {
                canvas.drawLine(0, y, w, y, paint);
            }
            MyLocationData my = map.myLocationData;
            if (map.myLocationEnabled && my != null) {
                float x = (float) (w / 2 + (my.longitude - lng) / d);
                float y = (float) (h / 2 - (my.latitude - lat) / (d * cos));
                paint.setColor(Color.argb(60, 30, 120, 255));
                canvas.drawCircle(x, y, (float) Math.max(12, my.accuracy / (111320 * d * cos)), paint);
                paint.setColor(Color.rgb(30, 120, 255));
                canvas.drawCircle(x, y, 10, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = e.getX();
                    lastY = e.getY();
                    map.drag(0, 0, 0);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    map.drag(e.getX() - lastX, e.getY() - lastY, 1);
                    lastX = e.getX();
                    lastY = e.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.drag(e.getX() - lastX, e.getY() - lastY, 2);
                    return true;
            }
            return false;
        }
    }
}
