/*
 * Collects what the server needs to check a sign-in: the Wi-Fi name and BSSID and, when GPS is
 * enabled, a reverse-geocoded location. All collection starts in the constructor, which answers
 * through the callback once the data is ready or cannot be obtained. The Wi-Fi-only answer comes
 * synchronously, while the GPS path answers later from the location and geocoder listeners.
 * Failure code 1 means a source was available but returned nothing, and -1 means no configured
 * source is switched on. Read the public fields only after success, since the GPS fields are set
 * asynchronously.
 */
package com.privevel.blue.whale.bean.sign.toServer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privevel.blue.whale.bean.sign.BaseSignBean;
import com.privevel.blue.whale.bean.v2.toJs.system.RespBDGpsBean;

import app.callback.ResultCallback2;
import app.gps.LocationCache;
import app.map.Geocoder;
import app.map.Locator;
import app.util3.StringUtil;
import app.util2.LogUtil;
import app.util2.NetworkUtils;

/**
 * 发送给服务器的签到数据
 */
public class ReqSign extends BaseSignBean {
    public static final String TAG = SIGN;
    /** 设备当前是否打开了 wifi */
    public boolean wifiEnabled;
    public boolean gpsEnabled;
    public String wifiName;
    public String wifiBSSID;
    public String address;
    public double latitude;
    public double longitude;

    public ReqSign(Context context, boolean byWifi, boolean byGps, ResultCallback2<Void> callback) {
        super(SIGN);
        LocationCache locationCache = new LocationCache();
        wifiEnabled = NetworkUtils.isWifiEnabled2(context);
        gpsEnabled = locationCache.isGpsEnabled(context);
        if (byWifi && wifiEnabled) {
            WifiInfo info = NetworkUtils.getWifiInfo(context);
            if (info != null) {
                // Android returns the SSID wrapped in double quotes when it decodes as UTF-8, so
                // the surrounding quotes are removed.
                wifiName = StringUtil.removeSurrounding(info.getSSID(), "\"");
                wifiBSSID = info.getBSSID();
            }
            // The Wi-Fi result decides on its own only when GPS will not run; otherwise the GPS
            // listener answers and can fall back on the BSSID read here.
            if (!byGps || !gpsEnabled) {
                if (TextUtils.isEmpty(wifiBSSID)) {
                    callback.fail(1, "获取 WIFI BSSID 失败");
                } else {
                    callback.success(null);
                }
            }
        }
        if (byGps && gpsEnabled) {
            Locator bdLocationHelper = Locator.getInstance(context);
            bdLocationHelper.requestLocation(new BDAbstractLocationListener() {
                @Override
                public void onLocDiagnosticMessage(int i, int i1, String s) {
                    super.onLocDiagnosticMessage(i, i1, s);
                    LogUtil.error(TAG, String.format("onLocDiagnosticMessage %d, %d, %s", i, i1, s));
                }

                @Override
                public void onReceiveLocation(BDLocation location) {
                    int locType = location.getLocType();
                    // Only GPS, network and offline fixes count as a location; any other type
                    // falls back on the Wi-Fi BSSID if one was read.
                    if (locType == BDLocation.TypeGpsLocation ||
                            locType == BDLocation.TypeNetWorkLocation ||
                            locType == BDLocation.TypeOffLineLocation) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        Geocoder.getInstance(context).reverseGeocode(lat, lon, new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                address = result.getAddress();
                                // An empty address counts as a failed lookup even though
                                // coordinates were found.
                                if (TextUtils.isEmpty(address)) {
                                    callback.fail(1, "BDReverseGeoCode fail");
                                } else {
                                    // The stored latitude, longitude and address come from
                                    // RespBDGpsBean built on the geocode result, not from lat and
                                    // lon above.
                                    RespBDGpsBean bdGpsBean = new RespBDGpsBean(result);
                                    latitude = bdGpsBean.gps.latitude;
                                    longitude = bdGpsBean.gps.longitude;
                                    address = bdGpsBean.gps.address;
                                    callback.success(null);
                                }
                            }
                        });
                    } else if (TextUtils.isEmpty(wifiBSSID)) {
                        callback.fail(1, "BDLocation fail, type: " + locType);
                    } else {
                        // location failed, but wifi info is available
                        callback.success(null);
                    }
                    // Unregisters after the first fix so that later fixes do not trigger more
                    // callbacks for this request.
                    bdLocationHelper.removeListener(this);
                }
            }, "wgs84");
        }
        // These four branches cover exactly the cases where neither source above was both
        // configured and enabled, so such a request still gets one failure with code -1.
        if (!byWifi && !byGps) {
            callback.fail(-1, "未配置WIFI或GPS，无法签到");
        } else if (!byWifi && byGps && !gpsEnabled) {
            callback.fail(-1, "未配置WIFI；已配置GPS，但未打开");
        } else if (byWifi && !wifiEnabled && byGps && !gpsEnabled) {
            callback.fail(-1, "已配置WIFI，但未打开；已配置GPS，但未打开");
        } else if (byWifi && !wifiEnabled && !byGps) {
            callback.fail(-1, "已配置WIFI，但未打开；未配置GPS");
        }
    }

}
