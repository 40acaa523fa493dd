/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer, not served). It
 * keeps the coordinate type the search stand-in takes and gives coordinates in.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
