/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient, not served; the
 * real one is native-backed). It reports the fixes Android's LocationManager gives (GPS provider
 * when the option opens GPS and it is on, else the network provider), converted from WGS84 into the
 * option's coordinate type (bd09/bd09ll, else gcj02), with the address from the search stand-in's
 * place table when the option asks for it. A scan span under 1000 ms gives one fix per start. With
 * no provider on, listeners get a fix of type 62 (TypeCriteriaException).
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.location.Coordinate;
import app.location.CoordinateConverter;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                manager.removeUpdates(this);
            }
            deliver(toBDLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        started = true;
        String provider = option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeCriteriaException);
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onLocDiagnosticMessage(failed.getLocType(), 1, "no location provider is enabled");
            }
            deliver(failed);
            return;
        }
        manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, deviceListener, Looper.getMainLooper());
    }

    public void stop() {
        started = false;
        manager.removeUpdates(deviceListener);
    }

    public void restart() {
        stop();
        start();
    }

    /** Indoor positioning needs the SDK's own indoor data; the device fix is used as it is. */
    public void startIndoorMode() {
    }

    public void stopIndoorMode() {
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation toBDLocation(Location fix) {
        BDLocation location = new BDLocation();
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        boolean bd09 = "bd09ll".equals(option.coorType) || "bd09".equals(option.coorType);
        Coordinate c = bd09 ? CoordinateConverter.wgs84ToBd09(fix.getLatitude(), fix.getLongitude())
                : CoordinateConverter.wgs84ToGcj02(fix.getLatitude(), fix.getLongitude());
        location.setCoorType(bd09 ? option.coorType : "gcj02");
        location.setLatitude(c.getLatitude());
        location.setLongitude(c.getLongitude());
        location.setRadius(fix.getAccuracy());
        if (fix.hasBearing()) {
            location.setDirection(fix.getBearing());
        }
        if (fix.hasAltitude()) {
            location.setAltitude(fix.getAltitude());
        }
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime())));
        Places.Place place = Places.nearest(fix.getLatitude(), fix.getLongitude());
        if (option.isNeedAddress && place != null) {
            location.setAddress(place.toAddress());
        }
        if (option.isNeedLocationDescribe && place != null) {
            location.setLocationDescribe(place.describe(fix.getLatitude(), fix.getLongitude()));
        }
        return location;
    }
}
