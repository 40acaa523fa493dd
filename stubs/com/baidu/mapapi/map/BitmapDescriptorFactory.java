/*
 * Stand-in for the Baidu map SDK's image factory (com.baidu.mapapi.map.BitmapDescriptorFactory, not
 * served): names the asset; the plain map view draws no images.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromAsset(String asset) {
        return new BitmapDescriptor(asset);
    }
}
