/*
 * Builds a location response for the JavaScript side from Baidu map results: either a live
 * BDLocation fix or a reverse geocode result. Each path fills coordinates, address parts and an
 * address text into GpsData. The fix and the default geocode path convert the coordinates to WGS84
 * according to the coordinate type set globally on Locator. The raw geocode path keeps them as
 * returned. When both a full address and a location description exist, the description is appended
 * after a comma.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import app.location.Coordinate;
import app.location.CoordinateConverter;

import app.map.Locator;

public class RespBDGpsBean extends RespDataBean {

    public RespBDGpsBean(BDLocation location) {
        gps = new GpsData(location);
    }

    public RespBDGpsBean(ReverseGeoCodeResult reverseGeoCodeResult) {
        gps = new GpsData(reverseGeoCodeResult);
    }

    /**
     * Keeps the coordinates exactly as the geocode result returns them, with no conversion.
     */
    public RespBDGpsBean(ReverseGeoCodeResult result, boolean isRaw) {
        gps = new GpsData(result, isRaw);
    }

    public GpsData gps;

    static public class GpsData extends JsonBean2 {
        public GpsData(ReverseGeoCodeResult result, boolean isRaw) {
            LatLng latLng = result.getLocation();
            // Without a location the object keeps its defaults: zero coordinates and null address
            // fields.
            if (latLng == null) {
                return;
            }
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            // Address detail is read without a null check, so the result must carry it whenever it
            // has a location.
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            country = component.countryName;
            province = component.province;
            city = component.city;
            district = component.district;
            street = component.street;
            town = component.town;
            address = result.getAddress();
            locationDescribe = result.getSematicDescription();
            // Joins only when both parts are non-empty. For example, address X Road 1 and
            // description near park give X Road 1, near park. Otherwise address stays as returned.
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(locationDescribe)) {
                address += ", " + locationDescribe;
            }
        }
        public GpsData(ReverseGeoCodeResult result) {
            LatLng latLng = result.getLocation();
            if (latLng == null) {
                return;
            }
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            convertLocation();
            ReverseGeoCodeResult.AddressComponent component = result.getAddressDetail();
            country = component.countryName;
            province = component.province;
            city = component.city;
            district = component.district;
            street = component.street;
            town = component.town;
            address = result.getAddress();
            locationDescribe = result.getSematicDescription();
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(locationDescribe)) {
                address += ", " + locationDescribe;
            }
        }
        public GpsData(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            // Type and accuracy come only from a live fix. The geocode paths leave them, and
            // altitude, at zero.
            type = bdLocation.getLocType();
            accuracy = bdLocation.getRadius();
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // Converts right after the raw latitude and longitude are read, since it reads and
            // overwrites those two fields.
            convertLocation();
            altitude = bdLocation.getAltitude();
            country = bdLocation.getCountry();
            province = bdLocation.getProvince();
            city = bdLocation.getCity();
            district = bdLocation.getDistrict();
            street = bdLocation.getStreet();
            town = bdLocation.getTown();
            buildingName = bdLocation.getBuildingName();
            address = bdLocation.getAddrStr();
            locationDescribe = bdLocation.getLocationDescribe();
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(locationDescribe)) {
                address += ", " + locationDescribe;
            }
        }


        /**
         * Rewrites latitude and longitude in place to WGS84 when Locator.coordType is GCJ02 or
         * BD09LL; any other type leaves them unchanged. Call it once per object, after both are
         * set, since a second call would convert already converted values.
         */
        public void convertLocation() {
            if (Locator.coordType == CoordType.GCJ02) {
                Coordinate coordinate = CoordinateConverter.gcj02ToWgs84(latitude, longitude);
                latitude = coordinate.getLatitude();
                longitude = coordinate.getLongitude();
            } else if (Locator.coordType == CoordType.BD09LL) {
                Coordinate coordinate = CoordinateConverter.bd09ToWgs84(latitude, longitude);
                latitude = coordinate.getLatitude();
                longitude = coordinate.getLongitude();
            }
        }

        /**
         * 定位类型
         */
        public int type;
        public double latitude;
        public double longitude;
        public double accuracy;
        public double altitude;

        public String country;
        public String province;
        public String city;
        public String district;
        public String street;
        public String town;

        public String buildingName;
        public String address;
        public String locationDescribe;
    }
}
