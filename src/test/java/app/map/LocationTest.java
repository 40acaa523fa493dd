package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.privevel.blue.whale.bean.v2.toJs.system.RespBDGpsBean;
import com.tool.location.baidu.activity.BDLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import app.location.Coordinate;
import app.location.CoordinateConverter;

/**
 * getGPS as the bridge calls it: Locator's fix from the device, reverse-geocoded by Geocoder, into
 * RespBDGpsBean; the trail screen; the coordinate conversions the beans rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /** A device fix (WGS84) at Shenzhen University. */
    private static final double LAT = 22.5335, LNG = 113.9310;
    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Locator.instance = null;
        Geocoder.instance = null;
    }

    /** A fix 3 s after the last one (the trail screen asks for one every 2 s). */
    private void deviceFix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fix and address the page gets for a coordinate type: the device's point, in WGS84. */
    private RespBDGpsBean getGps(String coorType) {
        AtomicReference<BDLocation> fix = new AtomicReference<>();
        Locator locator = Locator.getInstance(app);
        locator.requestLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fix.set(location);
                locator.removeListener(this);
            }
        }, coorType);
        deviceFix(LAT, LNG);
        assertEquals(BDLocation.TypeGpsLocation, fix.get().getLocType());
        AtomicReference<RespBDGpsBean> answer = new AtomicReference<>();
        Geocoder.getInstance(app).reverseGeocode(fix.get().getLatitude(), fix.get().getLongitude(), new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                answer.set(new RespBDGpsBean(result));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    @Test
    public void getGpsGivesTheDeviceFixWithItsAddressForEachCoordinateType() {
        for (String type : new String[]{"gcj02", "bd09ll", "wgs84"}) {
            RespBDGpsBean.GpsData gps = getGps(type).gps;
            assertEquals(type, LAT, gps.latitude, 1e-6);
            assertEquals(type, LNG, gps.longitude, 1e-6);
            assertEquals("广东省深圳市南山区南海大道3688号, 深圳大学附近76米", gps.address);
            assertEquals("南山区", gps.district);
        }
    }

    @Test
    public void noProviderGivesAFailedFix() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AtomicReference<BDLocation> fix = new AtomicReference<>();
        Locator.getInstance(app).requestLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fix.set(location);
            }
        }, "gcj02");
        assertEquals(BDLocation.TypeCriteriaException, fix.get().getLocType());
    }

    @Test
    public void trailScreenDrawsTheTrailAndStopsOnTheButton() {
        BDLocationActivity activity = Robolectric.buildActivity(BDLocationActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            deviceFix(LAT + i * 0.001, LNG);
        }
        assertEquals(3, activity.trailPoints.size());
        assertTrue(activity.baiduMap.overlays.get(1) instanceof PolylineOptions);
        assertNotNull(activity.baiduMap.getLocationData());
        activity.trailButton.performClick();
        assertEquals(BDLocationActivity.TrailState.END_TRAIL, activity.trailState);
        deviceFix(LAT + 0.01, LNG);
        assertEquals(3, activity.trailPoints.size());
    }

    @Test
    public void conversionsRoundTripAndLeavePointsOutsideChinaAlone() {
        Coordinate gcj = CoordinateConverter.wgs84ToGcj02(LAT, LNG);
        double shift = Math.hypot(gcj.getLatitude() - LAT, gcj.getLongitude() - LNG);
        assertTrue(shift > 0.001 && shift < 0.01);
        Coordinate back = CoordinateConverter.gcj02ToWgs84(gcj.getLatitude(), gcj.getLongitude());
        assertEquals(LAT, back.getLatitude(), 1e-8);
        assertEquals(LNG, back.getLongitude(), 1e-8);
        Coordinate bd = CoordinateConverter.wgs84ToBd09(LAT, LNG);
        back = CoordinateConverter.bd09ToWgs84(bd.getLatitude(), bd.getLongitude());
        assertEquals(LAT, back.getLatitude(), 1e-6);
        assertEquals(LNG, back.getLongitude(), 1e-6);
        Coordinate paris = CoordinateConverter.wgs84ToGcj02(48.8566, 2.3522);
        assertEquals(48.8566, paris.getLatitude(), 0);
        assertEquals(2.3522, paris.getLongitude(), 0);
    }
}
