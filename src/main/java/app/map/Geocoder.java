/*
 * Wraps the map SDK's GeoCoder in a lazily created shared instance for address-to-coordinate and
 * coordinate-to-address searches. geocode derives a city from the address when none is given, then
 * sends the query. reverseGeocode keeps the last successful reverse result with its point. A later
 * request within TOLERANCE degrees of that point is answered from this cache with no network
 * request. Both methods install their listener on the one GeoCoder, so a new call replaces the
 * listener of any search still running.
 */
package app.map;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import app.permission.PermissionHelper;

public class Geocoder {
    public static Geocoder instance;
    public final GeoCoder geoCoder;
    public static double TOLERANCE = 0.0002;

    /**
     * Created on the first call; SDK initialization runs then, only with coarse location permission
     * and network, and a failure is only printed (searches then come back as failed results).
     */
    public static Geocoder getInstance(Context context) {
        // Converting to the application context before caching keeps the shared instance from
        // holding on to an activity.
        context = context.getApplicationContext();
        if (Geocoder.instance == null) {
            if (PermissionHelper.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    NetworkUtil.isNetworkAvailable(context)) {
                try {
                    SDKInitializer.initialize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The instance is created even when initialization was skipped or failed. Later calls
            // find it non-null and never retry initialization.
            Geocoder.instance = new Geocoder();
        }
        return Geocoder.instance;
    }

    public Geocoder() {
        geoCoder = GeoCoder.newInstance();
    }

    public void geocode(String location, String address, OnGetGeoCoderResultListener listener) throws IllegalArgumentException {
        // The listener is installed before the query is sent, so the result reaches this caller.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // Example: for address "浙江省杭州市西湖区", 市 is at index 5, so location becomes "浙江省杭州市". 省 is at
        // index 2, so location becomes "杭州市". Without 市 the city stays empty.
        if (TextUtils.isEmpty(location)) {
            int pos = address.indexOf("市");
            if (pos != -1) {
                location = address.substring(0, pos + 1);
                pos = address.indexOf("省");
                if (pos != -1) {
                    location = location.substring(pos + 1);
                }
            }
        }
        // Message is built but not logged
        new StringBuilder().append("geocode : ").append(location).append(", ").append(address);
        // The city passed here may still be null or empty when no 市 was found.
        geoCoder.geocode(new GeoCodeOption().city(location).address(address));
    }

    /**
     * lastLatLng and lastReverseResult form the reverse cache and are written together, only when
     * a reverse search succeeds.
     */
    public LatLng lastLatLng;
    public GeoCodeResult lastResult;
    private ReverseGeoCodeResult lastReverseResult;


    public void reverseGeocode(double latitude, double longitude, OnGetGeoCoderResultListener listener) {
        // Message is built but not logged
        new StringBuilder().append("reverseGeocode : ").append(latitude).append(", ").append(longitude);

        // latLng is captured by the listener below, so the cache records the point that was asked
        // for, not the point the result reports.
        final LatLng latLng = new LatLng(latitude, longitude);

        // A point near the cached one replays the cached result synchronously through
        // onGetReverseGeoCodeResult, and no request is sent.
        if (lastLatLng != null) {
            if (isNear(lastLatLng, latLng)) {
                listener.onGetReverseGeoCodeResult(lastReverseResult);
                return;
            }
        }
        // A fresh wrapper per request forwards both kinds of result to the caller and, on success,
        // records this request's point and result.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                listener.onGetGeoCodeResult(geoCodeResult);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                listener.onGetReverseGeoCodeResult(reverseGeoCodeResult);
                // Failed results still reach the caller but leave the previous cache in place.
                if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    Geocoder.this.lastLatLng = latLng;
                    Geocoder.this.lastReverseResult = reverseGeoCodeResult;
                }
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }


    /**
     * Each axis is compared on its own with a strict bound. With TOLERANCE 0.0002, points
     * (39.90000, 116.40000) and (39.90015, 116.40019) are near. A difference of exactly 0.0002 on
     * either axis is not.
     */
    public static boolean isNear(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) < TOLERANCE &&
                Math.abs(a.longitude - b.longitude) < TOLERANCE;
    }
}
