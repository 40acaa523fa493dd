/*
 * Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map.BitmapDescriptor, not served).
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final String asset;

    BitmapDescriptor(String asset) {
        this.asset = asset;
    }
}
