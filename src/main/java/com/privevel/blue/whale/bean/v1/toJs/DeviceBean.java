/*
 * Snapshots device facts at construction. It takes a fixed name "Android" and the maker, model and
 * SDK level from Build. Display density and size come from the activity's resources, and an id
 * comes from AppInfo.getUuid.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import android.os.Build;
import android.util.DisplayMetrics;

import app.bean.JsonBean2;
import com.tool.android.launcher.MyFragmentActivity;

import java.util.Locale;

import appinfo.AppInfo;

/**
 * describe: 设备信息
 */
public class DeviceBean extends JsonBean2 {
    public String name;
    public int resolutionHeight;
    public int resolutionWidth;
    /**
     * 密度像素比
     */
    public float density;
    /**
     * 厂商
     */
    public String vendor;
    /**
     * 型号
     */
    public String model;
    public int version;
    public String uuid;
    /**
     * 对角线英吋
     */
    public String scale;

    public DeviceBean(MyFragmentActivity fragment) {
        this.name = "Android";
        this.vendor = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.version = Build.VERSION.SDK_INT;
        //返回设备的显示器信息，一个包含像素大小和屏幕大小的结构
        DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
        this.density = metrics.density;
        //将px值转换为dp值
        this.resolutionWidth = (int) (metrics.widthPixels / density);
        this.resolutionHeight = (int) (metrics.heightPixels / density);
        //屏幕尺寸(英寸)
        double x = Math.pow(metrics.widthPixels, 2);
        double y = Math.pow(metrics.heightPixels, 2);
        double diagonalPixels = Math.sqrt(x + y);
        // Diagonal in inches is the pixel diagonal over xdpi, to one decimal. For 1080 by 1920 at
        // xdpi 480 it is about 2203/480, printed as 4.6. Locale.getDefault() may print a comma
        // instead of a point.
        this.scale = String.format(Locale.getDefault(),"%.1f", diagonalPixels / metrics.xdpi);
        //获取唯一的设备ID
        this.uuid = AppInfo.getUuid(fragment);
    }
}
