/*
 * Holds one shared location client and delivers positions to a single registered listener.
 * getInstance creates the instance once. Each call after that retries SDK initialization until it
 * succeeds, which needs network and coarse location permission. requestLocation answers from
 * LocationCache when it reports a cached fix. Otherwise it applies options and either swaps the
 * listener on a running client and restarts it, or registers the listener and starts the client.
 * removeListener unregisters the listener and stops the client.
 */
package app.map;

import android.Manifest;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.SDKInitializer;

import app.permission.PermissionHelper;
import app.gps.LocationCache;

public class Locator {
    public static Locator instance;
    public final Context appContext;
    public LocationClient client;
    public LocationClientOption options;
    /**
     * Static and rewritten by applyOptions, so initMap sets whatever type was applied last.
     */
    public static CoordType coordType = CoordType.GCJ02;
    public static boolean initialized = false;


    /**
     * Only the first caller's context builds the client. Later contexts serve only for
     * initialization retries.
     */
    public static Locator getInstance(Context context) {
        if (Locator.instance == null) {
            Locator.instance = new Locator(context);
        }
        if (!initialized) {
            initMap(context);
        }
        return Locator.instance;
    }

    public static void initMap(Context context) {
        context = context.getApplicationContext();
        if (NetworkUtil.isNetworkAvailable(context) &&
                PermissionHelper.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            try {
                SDKInitializer.initialize(context);
                SDKInitializer.setCoordType(coordType);
                // Set only after both SDK calls return without an exception. On failure it stays
                // false, so the next getInstance tries again.
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Locator(Context context) {
        this.appContext = context.getApplicationContext();
        this.client = new LocationClient(appContext);
    }


    public void restart() {
        client.restart();
    }

    public final void applyOptions(String coordType, boolean isOneShot) {
        // coordType must not be null, since a switch on a null String throws. Any value other than
        // "bd09ll" or "bd09" selects GCJ02 for the SDK, while the raw string still goes to
        // setCoorType below.
        switch (coordType) {
            case "bd09ll":
            case "bd09":
                SDKInitializer.setCoordType(Locator.coordType = CoordType.BD09LL);
                break;
            case "gcj02":
            default:
                SDKInitializer.setCoordType(Locator.coordType = CoordType.GCJ02);
        }
        options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        options.setCoorType(coordType);
        // One-shot mode uses a scan span of 0. Continuous mode uses 2000 and also turns on
        // auto-notify below.
        options.setScanSpan(isOneShot ? 0 : 2000);
        options.setIsNeedAddress(true);
        options.setNeedDeviceDirect(false);
        options.setLocationNotify(false);
        options.setIgnoreKillProcess(true);
        options.setIsNeedLocationDescribe(false);
        options.setIsNeedLocationPoiList(false);
        options.SetIgnoreCacheException(false);
        options.setOpenGps(true);
        options.setIsNeedAltitude(false);
        if (!isOneShot) {
            options.setOpenAutoNotifyMode();
        }
        client.setLocOption(options);
    }

    public BDAbstractLocationListener listener;

    public void requestLocation(BDAbstractLocationListener listener, String coordType) {
        // The two-argument form always asks for a one-shot fix.
        requestLocation(listener, coordType, true);
    }

    public void requestLocation(BDAbstractLocationListener listener, String coordType, boolean isOneShot) {
        LocationCache cache = new LocationCache();
        // A cached fix skips the options and the client entirely. It calls the listener
        // synchronously with only latitude, longitude and a GPS location type set, and registers
        // nothing.
        if (cache.isCached(appContext)) {
            double latitude = cache.getLatitude();
            double longitude = cache.getLongitude();

            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(latitude);
            bdLocation.setLongitude(longitude);
            bdLocation.setLocType(BDLocation.TypeGpsLocation);
            listener.onReceiveLocation(bdLocation);
            return;
        }

        applyOptions(coordType, isOneShot);
        client.startIndoorMode();
        if (client.isStarted()) {
            // Listeners are compared by identity; passing the same listener again only restarts
            // the client so it picks up the new options.
            if (this.listener != listener) {
                client.unRegisterLocationListener(this.listener);
                this.listener = listener;
                client.registerLocationListener(this.listener);
            }
            client.restart();
        } else {
            this.listener = listener;
            client.registerLocationListener(this.listener);
            client.start();
        }
    }


    /**
     * The client is stopped even if the given listener is not the registered one, and
     * this.listener keeps its value.
     */
    public void removeListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
        client.stop();
        client.stopIndoorMode();

    }
}
