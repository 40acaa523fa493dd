/*
 * Base for devices that have a scanner, scan through SeuicController with a key code given by the
 * subclass, and return no RFID controller. It can also read a second IMEI by reflection.
 */
package device;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.privevel.terminal.scan.concrete.SeuicController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rfid.RfidController;
import scan.ScanController;

public abstract class SeuicDevice extends BaseDevice {

    public static final String MANUFACTURER = "SEUIC";

    public SeuicDevice(boolean hasPhysicalKeyboard, int infrareKeyCode) {
        super(hasPhysicalKeyboard);
        // Runs after the base defaults and turns the scanner flag on with the subclass's key code.
        setInfrareInfo(true, infrareKeyCode);
    }

    /**
     * Looks up getImei(int) declared on the runtime TelephonyManager class itself and calls it
     * with slot index 1. A missing method, an exception thrown inside it, or denied access prints
     * the stack trace and returns null, and a null result also gives null.
     */
    public String getImei2(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        Class<TelephonyManager> clazz = (Class<TelephonyManager>) telephonyManager.getClass();
        String imei2 = null;
        try {
            Class[] tempClass = new Class[1];
            tempClass[0] = int.class;
            Method method = clazz.getDeclaredMethod("getImei", tempClass);
            Object[] tempObject = new Object[1];
            tempObject[0] = 1;
            Object result = method.invoke(telephonyManager, tempObject);
            imei2 = result == null ? null : result.toString();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return imei2;
    }

    @Override
    public ScanController getScanController(Activity activity) {
        if (scanController == null) {
            scanController = new SeuicController(activity, infrareKeyCode);
        }
        return scanController;
    }

    @Override
    public RfidController getRfidController(Activity activity) {
        return null;
    }
}
