/*
 * Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder, not
 * served). It answers from the place table (Places) on the main thread, after the call returns as
 * the SDK does; points go in and come out in SDKInitializer's coordinate type. A reverse geocode
 * gives the nearest place's address, "landmark附近N米" and the point asked about; nothing within
 * 5 km, or a geocoded address naming no known place, gives RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import app.location.Coordinate;
import app.location.CoordinateConverter;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        GeoCodeResult result = new GeoCodeResult();
        Places.Place place = option.address == null ? null : Places.find(option.city, option.address);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = fromWgs84(place.latitude, place.longitude);
            result.address = place.fullAddress();
        }
        OnGetGeoCoderResultListener l = listener;
        handler.post(() -> l.onGetGeoCodeResult(result));
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        Coordinate wgs = toWgs84(option.location);
        Places.Place place = Places.nearest(wgs.getLatitude(), wgs.getLongitude());
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = place.fullAddress();
            result.sematicDescription = place.describe(wgs.getLatitude(), wgs.getLongitude());
            ReverseGeoCodeResult.AddressComponent c = result.addressDetail;
            c.countryName = "中国";
            c.province = place.province;
            c.city = place.city;
            c.district = place.district;
            c.town = place.town;
            c.street = place.street;
            c.streetNumber = place.streetNumber;
            c.adcode = place.adcode;
        }
        OnGetGeoCoderResultListener l = listener;
        handler.post(() -> l.onGetReverseGeoCodeResult(result));
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static Coordinate toWgs84(LatLng point) {
        return SDKInitializer.getCoordType() == CoordType.BD09LL
                ? CoordinateConverter.bd09ToWgs84(point.latitude, point.longitude)
                : CoordinateConverter.gcj02ToWgs84(point.latitude, point.longitude);
    }

    private static LatLng fromWgs84(double latitude, double longitude) {
        Coordinate c = SDKInitializer.getCoordType() == CoordType.BD09LL
                ? CoordinateConverter.wgs84ToBd09(latitude, longitude)
                : CoordinateConverter.wgs84ToGcj02(latitude, longitude);
        return new LatLng(c.getLatitude(), c.getLongitude());
    }
}
