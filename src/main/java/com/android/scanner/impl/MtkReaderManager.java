/*
 * Exposes a remote barcode scanner service, found under the name "barcodescanner" through
 * ServiceManager, behind the ReaderManager API. getInstance lazily builds one shared object, and
 * its constructor fills the static mService proxy. Every other method checks that proxy, forwards
 * a single call over Binder, and turns any exception into a log line plus a default return value.
 * Boolean methods fall back to false, int getters to -1 and String or list getters to null, while
 * void setters simply return. Release clears both the proxy and the singleton, so the next
 * getInstance call looks the service up again.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

public class MtkReaderManager extends ReaderManager {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object. Release sets it back to null.
     */
    private static volatile MtkReaderManager instance = null;
    private final String TAG = "MtkReaderManager";
    /**
     * Static, so one proxy is shared by every object of this class. Each constructor call
     * overwrites it and Release clears it. The forwarding methods read it with no locking.
     */
    private static Ibarcodescanner mService;

    /**
     * Looks the service up once. If it is not registered yet, the binder is null and mService
     * stays null, so every later call returns its default until a new object is built. The
     * constructor is public, so calling it directly also replaces the proxy that the singleton
     * uses.
     */
    public MtkReaderManager() {
        IBinder binder = ServiceManager.getService("barcodescanner");
        if (binder != null) {
            // asInterface wraps the raw binder in a typed proxy, so the methods below can call the
            // service as if it were a local object.
            mService = Ibarcodescanner.Stub.asInterface(binder);
            Log.e(TAG, "new ReaderManager mService is get =" + mService);
        } else {
            mService = null;
            Log.e(TAG, "getService barcodescanner is error");
        }
    }

    /**
     * Double-checked locking. The outer check skips the lock once an object exists. The inner
     * check stops two threads that both saw null from each building an object and repeating the
     * service lookup.
     */
    public static MtkReaderManager getInstance() {

        if (instance == null) {
            synchronized (MtkReaderManager.class) {
                if (instance == null) {
                    instance = new MtkReaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the pattern that every forwarding method below follows. With no proxy it returns the
     * default without a remote call. A failed remote call is caught, logged, and leaves the preset
     * default in place.
     */
    public boolean GetActive() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        // Preset to false so that a throw from the remote call leaves a defined answer. A caller
        // therefore cannot tell an inactive reader apart from a missing service by this value
        // alone.
        boolean result = false;
        try {
            result = mService.GetActive();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.GetActive");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void Release() {
        // After this, every method returns its default on any reference to this class, old ones
        // included, because mService is static. Only a new getInstance call, which builds a fresh
        // object and looks the service up again, restores remote calls.
        mService = null;
        instance = null;
        Log.e(TAG, "Release mService is set null");
    }

    /**
     * Passes the flag through unchanged. The returned value is the service's answer. False stands
     * for a refusal, a missing service and a failed call alike.
     */
    public boolean SetActive(boolean active) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.SetActive(active);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only starts a scan and reports whether the service accepted the request. No decoded data
     * comes back through this method.
     */
    public boolean beginScanAndDeocde() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.beginScanAndDeocde();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.beginScanAndDeocde");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each of the six bulk code-type switches below has the same shape. It takes no argument,
     * forwards one call, and returns false when the service is missing or the call throws.
     */
    public boolean disableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.disableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll1DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    public boolean disableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.disableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll2DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Acts on all code types at once, not on the 1D or 2D group alone.
     */
    public boolean disableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.disableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAllCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counterpart of disableAll1DCodeTypes. Its state can be read back with
     * isenableAll1DCodeTypes.
     */
    public boolean enableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.enableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll1DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    public boolean enableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.enableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll2DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counterpart of disableAllCodeTypes. Its state can be read back with isenableAllCodeTypes.
     */
    public boolean enableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.enableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAllCodeTypes");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The flag is forwarded as given. isEnableMenuBarSettings reads the setting back.
     */
    public boolean enableMenuBarSettings(boolean enable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.enableMenuBarSettings(enable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableMenuBarSettings");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 both when the proxy is missing and when the remote call throws. Any other value
     * is whatever the service reports.
     */
    public int getAimerIllumination() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getAimerIllumination();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getAimerIllumination");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The boolean is passed through unchanged and chooses which Code 128 length the service
     * reports. setCode128Length takes the same flag plus a value.
     */
    public int getCode128Length(boolean minLenth) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getCode128Length(minLenth);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Looks up the state by code type name. getCodeTypeEnableByCodeNumb does the same by number.
     * Both return -1 on failure.
     */
    public int getCodeTypeEnable(String codeTypeName) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getCodeTypeEnable(codeTypeName);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnable");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Pairs with setCodeTypeByCodeNumb, which writes the value this reads.
     */
    public int getCodeTypeEnableByCodeNumb(int codeNumb) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getCodeTypeEnableByCodeNumb(codeNumb);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The name differs from the service method it forwards to, getSoftContinuesoftbetweenTime.
     * Search for that name when tracing this value on the service side.
     */
    public int getContinueBetweenTime() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getSoftContinuesoftbetweenTime();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getContinueBetweenTime");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setDecodeTimeOut. It returns -1 without a proxy or after a failed call.
     */
    public int getDecodeTimeOut() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getDecodeTimeOut();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getDecodeTimeOut");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setEnCodeValue. The int is returned as the service gives it.
     */
    public int getEnCodeValue() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getEnCodeValue();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEnCodeValue");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns null without a proxy. If the service returns an object that is not an ArrayList, the
     * cast throws inside the try, so the method also returns null.
     */
    public ArrayList<String> getEnableCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        ArrayList<String> result = null;
        try {
            result = (ArrayList<String>) mService.getEnableCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEnableCodeTypes");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the mode that setEndCharMode writes. It returns -1 on failure.
     */
    public int getEndCharMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getEndCharMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEndCharMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Unlike most getters this has no matching setter. The mode is set through setExposureValue's
     * isAutoExposure flag.
     */
    public int getExposureMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getExposureMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getExposureMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns -1 on failure. setExposureValue writes this value together with the auto-exposure
     * flag.
     */
    public int getExposureValue() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getExposureValue();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getExposureValue");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setLightIntensity.
     */
    public int getLightIntensity() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getLightIntensity();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getLightIntensity");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * setOutPutMode returns nothing, so this getter is the only way to check that a mode took
     * effect.
     */
    public int getOutPutMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getOutPutMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getOutPutMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setPicklistMode. It returns -1 on failure.
     */
    public int getPicklistMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getPicklistMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPicklistMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns null both on failure and when the service itself returns null. setPostfix writes
     * this value.
     */
    public String getPostfix() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        String result = null;
        try {
            result = mService.getPostfix();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPostfix");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same null rules as getPostfix. setPrefix writes this value.
     */
    public String getPrefix() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        String result = null;
        try {
            result = mService.getPrefix();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPrefix");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setRedundancyLevel.
     */
    public int getRedundancyLevel() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getRedundancyLevel();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRedundancyLevel");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the service's string for a decoded type, or null without a proxy or after a failed
     * call.
     */
    public String getRenctDecodeType() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        String result = null;
        try {
            result = mService.getRenctDecodeType();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRenctDecodeType");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * isHandsFreeModel builds on this value. A -1 from a failure makes that check false.
     */
    public int getScanMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getScanMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getScanMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The same cast rule as getEnableCodeTypes applies. A result that is not an ArrayList ends up
     * as null.
     */
    public ArrayList<String> getSupportCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        ArrayList<String> result = null;
        try {
            result = (ArrayList<String>) mService.getSupportCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getSupportCodeTypes");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of setTransmitCode.
     */
    public int getTransmitCode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getTransmitCode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getTransmitCode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns -1 on failure. setUPCAModel writes this value.
     */
    public int getUPCAModel() {
        if (mService == null) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
            return -1;
        }
        int result = -1;
        try {
            result = mService.getUPCAModel();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false on failure, which is indistinguishable from a disabled setting.
     */
    public boolean isEnableMenuBarSettings() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isEnableMenuBarSettings();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isEnableMenuBarSettings");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the flag set by setEnableScankey. That setter returns nothing, so this is how to check
     * it.
     */
    public boolean isEnableScankey() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isEnableScankey();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isEnableScankey");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of turnOnorOffFilterSpace.
     */
    public boolean isFilterSpaceOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isFilterSpaceOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isFilterSpaceOn");
            e.printStackTrace();
        }
        return result;
    }


    // scan mode 1 is the hands-free mode
    public boolean isHandsFreeModel() {
        // Makes no remote call of its own. When the service is missing or the call fails,
        // getScanMode yields -1, so this returns false.
        return getScanMode() == 1;
    }


    /**
     * Read-back side of setSaveDecodeImage.
     */
    public boolean isSaveDecodeImage() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isSaveDecodeImage();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSaveDecodeImage");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of turnOnorOffSound. It returns false on failure.
     */
    public boolean isSoundOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isSoundOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSoundOn");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Read-back side of turnOnorOffVibration.
     */
    public boolean isVibrationOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.isVibrationOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isVibrationOn");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns an int rather than a boolean. -1 marks a missing service or a failed call, and other
     * values come from the service.
     */
    public int isenableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.isenableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll1DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same int convention as isenableAll1DCodeTypes, but for the 2D group.
     */
    public int isenableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.isenableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll2DCodeTypes");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same int convention, covering all code types at once.
     */
    public int isenableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        int result = -1;
        try {
            result = mService.isenableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAllCodeTypes");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Forwards a single reset request and returns the service's answer, or false on failure.
     */
    public boolean resetInitScan() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.resetInitScan();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.resetCodeType");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The value is passed through without a range check. Any limits are left to the service.
     */
    public boolean setAimerIllumination(int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setAimerIllumination(value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setAimerIllumination");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The first argument chooses which Code 128 length the value applies to, matching the flag
     * taken by getCode128Length.
     */
    public boolean setCode128Length(boolean minLenth, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setCode128Length(minLenth, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Addresses the code type by name. The value is forwarded unchecked and can be read back with
     * getCodeTypeEnable.
     */
    public boolean setCodeType(String codeTypeName, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setCodeType(codeTypeName, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Numeric-key variant of setCodeType. It pairs with getCodeTypeEnableByCodeNumb.
     */
    public boolean setCodeTypeByCodeNumb(int codeNumb, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setCodeTypeByCodeNumb(codeNumb, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Forwards to setSoftContinuesoftbetweenTime on the service, the same naming mismatch as
     * getContinueBetweenTime.
     */
    public boolean setContinueBetweenTime(int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setSoftContinuesoftbetweenTime(value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The value goes to the service unchanged. getDecodeTimeOut reads it back.
     */
    public boolean setDecodeTimeOut(int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setDecodeTimeOut(value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setDecodeTimeOut");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Pairs with getEnCodeValue. It returns false without a proxy or after a failed call.
     */
    public boolean setEnCodeValue(int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setEnCodeValue(value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnCodeValue");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Void, so a caller gets no signal when the proxy is missing or the call fails beyond the log
     * line. Check with isEnableScankey.
     */
    public void setEnableScankey(boolean enable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEnableScankey(enable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
            e.printStackTrace();
        }
    }


    /**
     * Void like setEnableScankey. getEndCharMode confirms the mode.
     */
    public void setEndCharMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEndCharMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEndCharMode");
            e.printStackTrace();
        }
    }


    /**
     * Sends the auto-exposure flag and the value together in one remote call. getExposureMode and
     * getExposureValue read the two parts back separately.
     */
    public boolean setExposureValue(boolean isAutoExposure, int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setExposureValue(isAutoExposure, value);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setExposureValue");
            e.printStackTrace();
        }
        return result;
    }


    public boolean setLightIntensity(int value) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setLightIntensity(value);
            // Logs the service's answer under a separate tag rather than TAG, so filtering on TAG
            // alone does not show it.
            Log.e("scannerActivity", "result:" + result);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setLightIntensity");
            e.printStackTrace();
            // Returns false straight from the catch block. The result is the same as the preset
            // default the other setters rely on.
            return false;
        }
        return result;
    }


    /**
     * Void, so only getOutPutMode shows whether the mode was applied.
     */
    public void setOutPutMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setOutPutMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setOutPutMode");
            e.printStackTrace();
        }
    }


    /**
     * Pairs with getPicklistMode and returns the service's answer.
     */
    public boolean setPicklistMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setPicklistMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The string, including a null, is forwarded as given. Nothing is returned.
     */
    public void setPostfix(String postfix) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPostfix(postfix);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPostfix");
            e.printStackTrace();
        }
    }


    /**
     * Forwards the string as given, like setPostfix. getPrefix reads it back.
     */
    public void setPrefix(String prefix) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPrefix(prefix);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPrefix");
            e.printStackTrace();
        }
    }


    /**
     * Level is forwarded unchecked. getRedundancyLevel reads it back.
     */
    public boolean setRedundancyLevel(int level) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setRedundancyLevel(level);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setRedundancyLevel");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Pairs with isSaveDecodeImage.
     */
    public boolean setSaveDecodeImage(boolean isSaveDecodeImage) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setSaveDecodeImage(isSaveDecodeImage);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Writes the mode that getScanMode and isHandsFreeModel read back. The next read reflects this
     * call only if the service stored it.
     */
    public boolean setScanMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setScanMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The flag is forwarded as given and nothing is returned. No getter in this class reads this
     * setting back.
     */
    public void setStatusBarExpansion(boolean isDisableExpansion) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setStatusBarExpansion(isDisableExpansion);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setStatusBarExpansion");
            e.printStackTrace();
        }
    }


    /**
     * Pairs with getTransmitCode and returns the service's answer.
     */
    public boolean setTransmitCode(int transmitCode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setTransmitCode(transmitCode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Pairs with getUPCAModel. It returns false without a proxy or after a failed call.
     */
    public boolean setUPCAModel(int model) {
        if (mService == null) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            return false;
        }
        boolean result = false;
        try {
            result = mService.setUPCAModel(model);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Counterpart of beginScanAndDeocde. It returns false when the service is missing or the call
     * throws.
     */
    public boolean stopScanAndDecode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        boolean result = false;
        try {
            result = mService.stopScanAndDecode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.stopScanAndDecode");
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Void. isFilterSpaceOn reads the resulting state.
     */
    public void turnOnorOffFilterSpace(boolean on) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffFilterSpace(on);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
            e.printStackTrace();
        }
    }


    // Sound
    public void turnOnorOffSound(boolean on) {
        // Void. isSoundOn reads the resulting state, and failures show up only in the log.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffSound(on);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
            e.printStackTrace();
        }
    }


    // Vibration
    public void turnOnorOffVibration(boolean on) {
        // Void like the sound switch. isVibrationOn reads the resulting state.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.turnOnorOffVibration(on);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
            e.printStackTrace();
        }
    }


}
