/*
 * Shows the device's location on a Baidu map and records a trail of accepted fixes. onCreate
 * builds the marker and polyline templates, inflates the layout, binds the views and enters
 * START_TRAIL, which subscribes locationListener through Locator. Each accepted fix updates the
 * my-location layer and centres the camera once. It then clears the map and redraws the start
 * marker and polyline from trailPoints, along with a passenger marker or, in END_TRAIL, an end
 * marker. initOverlays must run before setTrailState because it creates locationClient and
 * trailPoints, and initViews must run first because setTrailState touches trailButton.
 */
package com.tool.location.baidu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.tool.location.R;

import java.util.ArrayList;

import app.log.Logger;
import app.map.Locator;

public class BDLocationActivity extends FragmentActivity {

    public enum TrailState {
        CURRENT,
        START_TRAIL,
        END_TRAIL,
    }

    public MapView mapView;
    public Button trailButton;
    public BaiduMap baiduMap;
    /**
     * Stays true until the first accepted fix moves the camera, so later fixes never re-centre the
     * map over the user's panning.
     */
    public boolean firstLocate = true;
    /**
     * Null until onCreate calls setTrailState; the lifecycle methods compare against it.
     */
    public TrailState trailState;

    /*--- 地图覆盖物 ---*/
    public MarkerOptions passengerMarker;
    public MarkerOptions startMarker;
    public MarkerOptions endMarker;
    public PolylineOptions trailLine;
    /**
     * Accumulates every fix while the state is not CURRENT; index 0 always places the start
     * marker.
     */
    public ArrayList<LatLng> trailPoints;
    public Locator locationClient;

    public BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int errorCode = location.getLocType();
            String logStr = "LocType: " + errorCode;
            // 仅处理类型为 61、161、66 的定位结果
            if (errorCode != 61
                    && errorCode != 161
                    && errorCode != 66) {
                // Any other type drops the fix without touching the map or the trail.
                return;
            }
            //获取定位时间
            location.getTime();
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            //获取方向信息，用于旋转箭头
            float direction = location.getDirection();
            //获取定位精准度
            float radius = location.getRadius();
            Logger.log(latitude + "," + longitude + " " + direction + " (" + radius + ")");
            MyLocationData locationData = baiduMap.getLocationData();
            //获取海拔高度信息
            if (location.hasAltitude()) {
                double altitude = location.getAltitude();
            }
            //获取位置描述信息
            if (location.hasAddr()) {
                String country = location.getCountry();
                String city = location.getCity();
                String district = location.getDistrict();
                String street = location.getStreet();
                String address = location.getAddrStr();
            }
            // The my-location layer takes the fix radius as accuracy and the device direction for
            // the arrow.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(radius)
                    // 此处设置获取到的方向信息
                    .direction(direction)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();

            baiduMap.setMyLocationData(data);
            LatLng currentLocation = new LatLng(latitude, longitude);
            // Only the first accepted fix animates the camera to zoom level 18 on the current
            // point.
            if (firstLocate) {
                firstLocate = false;
                MapStatus.Builder mapStatus = new MapStatus.Builder();
                mapStatus.target(currentLocation).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus.build()));
            }

            // Clearing removes every overlay, so all overlays are rebuilt from trailPoints and the
            // templates on each fix rather than added incrementally.
            baiduMap.clear();
            if (trailState != TrailState.CURRENT) {
                // This covers both START_TRAIL and END_TRAIL, so each fix arriving in either state
                // extends the trail.
                trailPoints.add(currentLocation);
                startMarker.position(trailPoints.get(0));
                baiduMap.addOverlay(startMarker);
                // The line needs more than two points: after the second fix only the start marker
                // shows, and the third fix draws the polyline through all three.
                if (trailPoints.size() > 2) {
                    trailLine.points(trailPoints);
                    baiduMap.addOverlay(trailLine);
                }
            }

            if (trailState != TrailState.END_TRAIL) {
                // The passenger marker is rotated by the fix direction; its centred anchor from
                // initOverlays keeps the rotation about the point itself.
                passengerMarker.position(currentLocation).rotate(direction);
                baiduMap.addOverlay(passengerMarker);
            } else {
                // In END_TRAIL the end marker takes the passenger marker's place at the latest
                // point.
                endMarker.position(currentLocation);
                baiduMap.addOverlay(endMarker);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overlays come first because setTrailState below uses locationClient and trailPoints.
        // setContentView must precede initViews so the view lookups succeed.
        initOverlays();
        setContentView(R.layout.activity_bd_location);
        initViews();
        setTrailState(TrailState.START_TRAIL);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Updates resume on return while a trail is recording or showing the current position. An
        // ended trail stays frozen because nothing re-subscribes it.
        if (trailState != TrailState.END_TRAIL) {
            locationClient.requestLocation(locationListener, "bd09ll", false);
        }
    }

    @Override
    public void onStop() {
        if (trailState != TrailState.END_TRAIL) {
            locationClient.removeListener(locationListener);
        }
        super.onStop();
    }

    public final void initViews() {
        mapView = findViewById(R.id.bd_map);
        trailButton = findViewById(R.id.trail_btn);
        // Any state other than START_TRAIL, including CURRENT, toggles to START_TRAIL, which
        // clears the points and starts a new trail.
        trailButton.setOnClickListener(v -> setTrailState(trailState == TrailState.START_TRAIL ? TrailState.END_TRAIL : TrailState.START_TRAIL));
        baiduMap = mapView.getMap();
    }

    public final void initOverlays() {
        locationClient = Locator.getInstance(this);
        trailPoints = new ArrayList<>();
        passengerMarker = createMarker("SDK_Default_Icon_Passenger.png").anchor(0.5f, 0.5f);
        startMarker = createMarker("SDK_Default_Icon_Start.png");
        endMarker = createMarker("SDK_Default_Icon_End.png");
        BitmapDescriptor customTexture = BitmapDescriptorFactory.fromAsset("SDK_Default_Traffic_Texture_Smooth.png");
        // One template serves every fix: its points are replaced before it is re-added, with a
        // width of 10 and a textured stroke.
        trailLine = new PolylineOptions().width(10).customTexture(customTexture);
    }

    /**
     * START_TRAIL and CURRENT both discard recorded points and subscribe. END_TRAIL only
     * unsubscribes, so the points and the overlays last drawn stay on the map.
     */
    public void setTrailState(TrailState state) {
        switch (state) {
            case START_TRAIL:
                trailPoints.clear();
                locationClient.requestLocation(locationListener, "bd09ll", false);
                trailButton.setVisibility(View.VISIBLE);
                trailButton.setText(R.string.trail_stop);
                break;
            case END_TRAIL:
                locationClient.removeListener(locationListener);
                trailButton.setVisibility(View.VISIBLE);
                trailButton.setText(R.string.trail_start);
                break;
            case CURRENT:
                trailPoints.clear();
                locationClient.requestLocation(locationListener, "bd09ll", false);
                trailButton.setVisibility(View.GONE);
            default:
        }

        // The new state is stored only after the listener and button changes, so the listener
        // judges the next fix by it.
        this.trailState = state;
    }

    public final MarkerOptions createMarker(String asset) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromAsset(asset);
        return new MarkerOptions().icon(bitmapDescriptor);
    }
}
