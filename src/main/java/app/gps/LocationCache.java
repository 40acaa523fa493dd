package app.gps;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import app.util2.PreferenceUtils;

/**
 * A fix kept in the preferences ("cachedLatitude"/"cachedLongitude"), which Locator reports instead
 * of locating while it is set; and whether the device's GPS provider is on.
 */
public class LocationCache {
    private double latitude;
    private double longitude;

    public boolean isCached(Context context) {
        String lat = PreferenceUtils.getString2(context, "cachedLatitude");
        String lng = PreferenceUtils.getString2(context, "cachedLongitude");
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return false;
        }
        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
