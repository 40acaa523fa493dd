/*
 * Turns a platform Location fix into a response with coordinates converted from WGS84 to BD09 and
 * the fix's accuracy.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import android.location.Location;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import app.location.Coordinate;
import app.location.CoordinateConverter;

public class RespRawGpsBean extends RespDataBean {
    public RespRawGpsBean(Location location) {
        gps = new GpsData(location);
    }

    public GpsData gps;

    public class GpsData {
        public GpsData(Location location) {
            // Android reports WGS84 coordinates, so they are converted to BD09 here, while
            // accuracy passes through as is. A null location throws.
            Coordinate coordinate = CoordinateConverter.wgs84ToBd09(location.getLatitude(), location.getLongitude());
            longitude = coordinate.getLongitude();
            latitude = coordinate.getLatitude();
            accuracy = location.getAccuracy();
        }

        public float accuracy;
        public double longitude;
        public double latitude;
    }
}
