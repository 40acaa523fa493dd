/*
 * Describes one device model: capability flags, scan and RFID key codes, name and Android version,
 * plus a reflective lookup of a concrete model class by name. The public constructor chain fills
 * in defaults: no scanner, no RFID, key codes -1, and version and name read from the running
 * system. Subclass constructors then overwrite these through the chaining setters, which return
 * this. Subclasses supply the controllers, usually creating one on first request and caching it in
 * the public fields.
 */
package device;

import android.app.Activity;
import android.os.Build;

import com.privevel.terminal.model.concrete._Package;

import app.util2.AppInfoUtil;
import app.util2.DeviceUtil;
import rfid.RfidController;
import scan.ScanController;

public abstract class BaseDevice {

    /**
     * 是否有条形码扫描器
     */
    private boolean hasInfrareScan;

    /**
     * 是否有RFID传感器
     */
    private boolean hasRfidSensor;

    /**
     * 扫描按键
     */
    public int infrareKeyCode = -1;

    /**
     * RFID扫描按键
     */
    public int rfidKeyCode = -1;

    /**
     * 是否有实体键盘
     */
    private final boolean hasPhysicalKeyboard;

    /**
     * 是否是采集器
     */
    private boolean isTerminal = true;

    public String name;

    /**
     * Left null here; subclass getters fill it on the first call, using that call's activity, and
     * return the same instance afterwards even when given a different activity.
     */
    public RfidController rfidController;

    public ScanController scanController;

    public String versionName;

    public int versionCode;

    public BaseDevice() {
        this(true);
    }

    /**
     * Builds the key as manufacturer, underscore, version code, so ("ab", 29) looks up "ab_29".
     */
    public static Class<? extends BaseDevice> classForName(String manufacture, int versionCode) {
        return classForName(manufacture + "_" + versionCode);
    }

    /**
     * True only when the flag is set and the subclass returns a controller; asking may create and
     * cache that controller as a side effect.
     */
    public boolean hasInfrareScan(Activity activity) {
        return hasInfrareScan && getScanController(activity) != null;
    }

    public boolean hasPhysicalKeyboard() {
        return hasPhysicalKeyboard;
    }

    public boolean hasRfidSensor(Activity activity) {
        return hasRfidSensor && getRfidController(activity) != null;
    }

    public boolean isTerminal() {
        return isTerminal;
    }

    public BaseDevice setInfrareInfo(boolean hasInfrareSensor, int infrareKeyCode) {
        this.hasInfrareScan = hasInfrareSensor;
        this.infrareKeyCode = infrareKeyCode;
        return this;
    }

    public BaseDevice setName(String name, boolean isTerminal) {
        this.name = name;
        this.isTerminal = isTerminal;
        return this;
    }

    public BaseDevice setRfidInfo(boolean hasRfidSensor, int rfidKeyCode) {
        this.hasRfidSensor = hasRfidSensor;
        this.rfidKeyCode = rfidKeyCode;
        return this;
    }

    public BaseDevice setVersion(String versionName, int versionCode) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        return this;
    }

    /*
     * key: 硬件名称
     */
    public static Class<? extends BaseDevice> classForName(String key) {
        String packageName = _Package.class.getPackage().getName();
        // Spaces become underscores and hyphens are dropped, so "ab c-d" resolves to "ab_cd"
        // inside the package of _Package; a null key throws NullPointerException here.
        String className = packageName + "." + key.replace(" ", "_").replace("-", "");
        Class<? extends BaseDevice> clazz = null;
        try {
            clazz = className != null ? (Class<? extends BaseDevice>) Class.forName(className) : null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz != null ? clazz : null;
    }

    public boolean dealKeyDown(Activity activity, int keyCode) {
        return false;
    }

    public abstract ScanController getScanController(Activity activity);

    public abstract RfidController getRfidController(Activity activity);

    /**
     * Default key code -1 marks that no scan or RFID key has been assigned.
     */
    public BaseDevice(boolean hasPhysicalKeyboard) {
        this.hasPhysicalKeyboard = hasPhysicalKeyboard;
        setInfrareInfo(false, -1)
                .setRfidInfo(false, -1)
                .setVersion(AppInfoUtil.getAndroidVersionName(), android.os.Build.VERSION.SDK_INT)
                .setName(DeviceUtil.getDeviceName(), true);
    }

}
