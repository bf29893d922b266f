/*
 * Lets the user pick a location by panning the map, then returns it to the caller. setContentView
 * sets up the map and starts a location client, and the first fix centres the map and stops the
 * client. Each time the map stops moving, its centre is stored in selectLatitude and
 * selectLongitude and reverse-geocoded into tvAddr. Commit returns those coordinates and part of
 * the address with result code 100, while back and the left button return the store's saved
 * location with the same code. MapView lifecycle calls are forwarded, location stops in onStop and
 * the geocoder is released in onDestroy.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.SToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapLocaActivity extends AppNavigationBaseActivity implements View.OnClickListener {

    /**
     * Found by id in setContentView.
     */
    TextView tvAddr, tvCommit;
    MapView mMapView;
    ImageView imgMapCenter,imgLocationMap;
    private BaiduMap baiduMap;
    private LocationClient mLocationClient;
    private LocationClientOption.LocationMode mLocationMode;

    /**
     * Centre of the map after the last finished move; 0 until the first one finishes.
     */
    private double selectLatitude;
    private double selectLongitude;

    /**
     * Lives as long as the activity and is destroyed in onDestroy; each map move sets a new result
     * listener on it.
     */
    GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * True means the next location fix recentres the map; the locate button sets it again.
     */
    private boolean isFirstLoc = true;

    /**
     * Replaced by a new instance each time initLocation runs.
     */
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("地图定位");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_map_loca, null);
        contentView.addView(childView);

        tvCommit = (TextView) childView.findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        tvAddr = (TextView) childView.findViewById(R.id.tv_addr);
        mMapView = (MapView) childView.findViewById(R.id.amap);
        imgMapCenter = (ImageView) childView.findViewById(R.id.img_map_center);
        imgLocationMap=(ImageView) childView.findViewById(R.id.img_location_map);
        imgLocationMap.setOnClickListener(this);

        baiduMap = mMapView.getMap();
        // Shows the device position layer fed by MyLocationListener; turned off in onStop.
        baiduMap.setMyLocationEnabled(true);
        // Starting zoom level 15.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(msu);
        mMapView.removeViewAt(1);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        initLocation();


        // Only the finish callback does work, so an address is looked up once per gesture rather
        // than on every frame.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                update(mapStatus);
            }

            // Reverse-geocode the map centre to show its address
            private void update(MapStatus mapStatus) {
                LatLng latLng = mapStatus.target;
                selectLatitude = latLng.latitude;
                selectLongitude = latLng.longitude;
                // The result comes back asynchronously and is written into tvAddr, which commit
                // reads; until then tvAddr is empty, so commit can't pair the new point with the
                // previous address. Each update installs a fresh listener.
                tvAddr.setText("");
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(latLng));
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {

                        // Forward-geocode results are shown the same way.
                        tvAddr.setText(result.getAddress());
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        tvAddr.setText(result.getAddress());
                    }
                });
            }
        });
    }

    /**
     * Creates a new LocationClient on every call, including from the locate button; the one it
     * replaces is stopped first.
     */
    private void initLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        mLocationClient = new LocationClient(this);
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Coordinates are asked for in bd09ll, and scanSpan requests a fix every 3000 ms, though
        // the listener stops the client after the first fix that recentres the map.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(3000);
        mLocationClient.setLocOption(option);

        // start runs only on a client that is not already running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:

                // Refused while tvAddr is empty, e.g. right after a move before its address
                // arrives.
                if (TextUtils.isEmpty(tvAddr.getText().toString().trim())) {
                    SToast.showCenterMedium(MapLocaActivity.this, "没有获取到地址");
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("latitude", selectLatitude);
                    mIntent.putExtra("longitude", selectLongitude);
                    String addr = tvAddr.getText().toString().trim();
                    // Only the first run of non-digits of the trimmed address is sent.
                    mIntent.putExtra("address", splitNotNumber(addr));
                    // Back and the left button also use code 100, so the caller can tell them
                    // apart only by the values.
                    setResult(100, mIntent);
                    finish();
                }
                break;
            case R.id.img_location_map:
                // Reset before initLocation so the new client's first fix recentres the map.
                isFirstLoc = true;
                initLocation();
                break;
        }
    }

    // Returns the first run of non-digit characters, or "" if there is none
    public String splitNotNumber(String content) {
        // For example, "Main Road 12" gives "Main Road ", and "12 Main Road" gives " Main Road",
        // since the first non-digit run starts after the digits.
        Pattern pattern = Pattern.compile("\\D+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume, pause and destroy passed to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // Stops periodic fixes while the screen is hidden.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Ignores empty fixes and any that arrive once the map view is gone.
            if (location == null || mMapView == null)
                return;

            // The fix, with its accuracy radius, feeds the position layer.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            // Recentres once, then stops the client so later fixes don't pull the map away from
            // where the user panned.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(u);

                if (null != mLocationClient) {
                    mLocationClient.stop();
                }
            }

        }
    }


    @Override
    public void TopLeftButtonClick(View v) {
        // Leaving by the left button returns the store's saved coordinates and address from
        // GlobalData, not the panned point.
        Intent mIntent = new Intent();

        mIntent.putExtra("latitude", GlobalData.storeProfile.getStore().getLatitude());
        mIntent.putExtra("longitude", GlobalData.storeProfile.getStore().getLongitude());
        mIntent.putExtra("address", GlobalData.storeProfile.getStore().getLatLonAddress());
        setResult(100, mIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns the store's saved location the same way before the activity closes.
        Intent mIntent = new Intent();

        mIntent.putExtra("latitude", GlobalData.storeProfile.getStore().getLatitude());
        mIntent.putExtra("longitude", GlobalData.storeProfile.getStore().getLongitude());
        mIntent.putExtra("address", GlobalData.storeProfile.getStore().getLatLonAddress());
        setResult(100, mIntent);
        super.onBackPressed();
        finish();
    }
}
