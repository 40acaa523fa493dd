/*
 * Stand-in for the Baidu search SDK's reverse-geocode result
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName;
        public String province;
        public String city;
        public String district;
        public String town;
        public String street;
        public String streetNumber;
        public int adcode;
    }

    LatLng location;
    String address;
    String sematicDescription;
    AddressComponent addressDetail = new AddressComponent();

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
