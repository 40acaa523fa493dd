/*
 * Collects screen metrics, app version, device id and hardware abilities of the running device
 * into one response for the JavaScript side. The constructor reads display metrics from the
 * activity. It asks helper utilities for the id, version and fingerprint support, and asks the
 * shared device driver for scanner, RFID and terminal flags. The OS name, maker, model and SDK
 * level come from field initializers, which run before the constructor body.
 */
package com.privevel.blue.whale.bean.v2.toJs.device;

import android.os.Build;
import android.util.DisplayMetrics;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;
import com.tool.android.launcher.MyFragmentActivity;

import app.device.DeviceController;

import device.BaseDevice;

import java.math.BigDecimal;

import app.util2.BiometricUtils;
import app.util2.AppInfoUtil;

import appinfo.AppInfo;

public class RespDeviceBean extends RespDataBean {

    public RespDeviceBean(MyFragmentActivity myFragmentActivity) {
        DisplayMetrics metrics = myFragmentActivity.getResources().getDisplayMetrics();
        BigDecimal deviceSize;
        density = metrics.density;
        // Converts pixels to density-independent units, e.g. 1080 px at density 3.0 gives 360.
        resolutionWidth = (int) (metrics.widthPixels / metrics.density);
        resolutionHeight = (int) (metrics.heightPixels / metrics.density);


        double x = Math.pow(metrics.widthPixels, 2);

        double y = Math.pow(metrics.heightPixels, 2);

        // Screen diagonal in inches is the pixel diagonal over the horizontal dpi. For 1080x1920
        // at xdpi 440 this is about 2202.9 / 440 = 5.0066, which rounds half up to 5.01 in scale.
        deviceSize = new BigDecimal(Math.sqrt(x + y) / metrics.xdpi);
        scale = deviceSize.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        uuid = AppInfo.getUuid(myFragmentActivity);
        versionName = AppInfoUtil.getVersionName(myFragmentActivity);
        isSupportFinger = BiometricUtils.isFingerprintAvailable(myFragmentActivity);
        // The driver on the DeviceController singleton must be set before this runs, since its
        // methods are called without a null check.
        BaseDevice driver = DeviceController.getInstance().driver;
        hasInfrareScan = driver.hasInfrareScan(myFragmentActivity);
        hasRfidSensor = driver.hasRfidSensor(myFragmentActivity);
        isTerminal = driver.isTerminal();
        isTerminal = DeviceController.getInstance().driver.isTerminal();

    }

    /**
     * 指纹
     */
    public boolean isSupportFinger;
    /**
     * 终端设备标识
     */
    public boolean isTerminal;
    /**
     * 条码识别
     */
    public boolean hasInfrareScan;
    /**
     * 感应
     */
    public boolean hasRfidSensor;


    public String name = "Android";
    public String vendor = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String version = "" + Build.VERSION.SDK_INT;
    /**
     * 像素密度
     */
    public float density;
    /**
     * 屏幕宽度
     */
    public int resolutionWidth;
    /**
     * 屏幕的高度
     */
    public int resolutionHeight;
    /**
     * 屏幕尺寸
     */
    public float scale;
    /**
     * 设备标识
     */
    public String uuid;
    /**
     * APP版本
     */
    public String versionName;
}
