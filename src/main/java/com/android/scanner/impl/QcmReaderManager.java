/*
 * Client-side proxy that forwards barcode scanner control calls to a system service registered
 * under the name barcodescanner, reached through the IScannerManager binder interface. getInstance
 * hands out one process-wide object, and the constructor resolves the binder and stores the proxy
 * in a static field that the forwarding methods read. Each forwarding method first checks that
 * proxy and then calls the matching remote method inside a try. An unreachable service or any
 * thrown exception becomes a fixed fallback: false for booleans, -1 for ints, null for strings and
 * lists, and a plain return for void setters. Release clears the shared state, so the next
 * getInstance call looks the service up again.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

public class QcmReaderManager extends ReaderManager {
    /**
     * This is an instance field, not a static one, but it never changes. Every log line in this
     * class uses it except the result line in setLightIntensity.
     */
    private final String TAG = "QcmReaderManager";
    /**
     * Static and shared by all instances, so constructing any instance overwrites it, and Release
     * clears it for every holder of an older instance too. A null value is the only thing the
     * methods check to decide that the service is unavailable.
     */
    private static IScannerManager mService;

    /**
     * Marked volatile so that the unlocked first check in getInstance sees a fully built object
     * published by another thread.
     */
    private static volatile QcmReaderManager instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the object exists, and the inner
     * check under the class lock stops two threads that both saw null from each building one.
     * After Release sets the field to null, the next call builds a fresh object, which repeats the
     * service lookup.
     */
    public static QcmReaderManager getInstance() {
        if (instance == null) {
            synchronized (QcmReaderManager.class) {
                if (instance == null) {
                    instance = new QcmReaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so callers can bypass getInstance, and each construction does a
     * fresh lookup that replaces the shared static proxy. When getService finds nothing under this
     * name, the proxy stays null and every method returns its fallback until another instance is
     * constructed.
     */
    public QcmReaderManager() {
        IBinder service = ServiceManager.getService("barcodescanner");
        if (service != null) {
            // asInterface wraps the raw binder in a typed proxy, so later calls read like plain
            // method calls but can throw when the transport fails.
            mService = IScannerManager.Stub.asInterface(service);
            Log.e(TAG, "new ReaderManager mService is get =" + mService);
        } else {
            Log.e(TAG, "getService barcodescanner is error");
            mService = null;
        }
    }

    /**
     * Every forwarding method below follows this pattern: a null check, then one remote call
     * inside a try. The catch takes Exception, so RemoteException and any runtime exception are
     * logged and turned into the fallback instead of reaching the caller. A false return here
     * cannot be told apart from the service itself answering false.
     */
    public boolean beginScanAndDeocde() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.beginScanAndDeocde();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.beginScanAndDeocde");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false whether the service is missing, the call fails, or the service declines. A
     * caller that needs to know the scan really stopped gets no other signal.
     */
    public boolean stopScanAndDecode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.stopScanAndDecode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.stopScanAndDecode");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Void setters give the caller no sign of failure: a missing service or a failed call only
     * writes a log line.
     */
    public void setEnableScankey(boolean Enable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setEnableScankey(Enable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
            e.printStackTrace();
        }
    }

    public boolean isEnableScankey() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.isEnableScankey();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isEnableScankey");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The mode is passed through unchecked, and any range checking happens in the service. Mode 1
     * is the value isHandsFreeModel treats as hands-free.
     */
    public boolean setScanMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }

        try {
            return mService.setScanMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
            e.printStackTrace();
            return false;
        }
    }

    // Scan mode 1 is the hands-free mode
    public boolean isHandsFreeModel() {
        // This goes through getScanMode, so an unavailable service gives -1 and the result is
        // false instead of an error. For example, mode 1 gives true, while modes 0, 2 or -1 give
        // false.
        return getScanMode() == 1 ? true : false;
    }

    /**
     * Returns -1 both when the service is missing and when the call throws, so callers should
     * treat -1 as unknown, not as a real mode.
     */
    public int getScanMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getScanMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getScanMode");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Pairs with isSoundOn. That getter returns false on failure, so reading back after a failed
     * set can make the sound look switched off.
     */
    public void turnOnorOffSound(boolean onOrOff) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }

        try {
            mService.turnOnorOffSound(onOrOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
            e.printStackTrace();
        }

    }

    public boolean isSoundOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }

        try {
            return mService.isSoundOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSoundOn");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same toggle shape as the sound pair; isVibrationOn reads the state back with false as its
     * failure value.
     */
    public void turnOnorOffVibration(boolean onOrOff) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }

        try {
            mService.turnOnorOffVibration(onOrOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
            e.printStackTrace();
        }

    }

    public boolean isVibrationOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }

        try {
            return mService.isVibrationOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isVibrationOn");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * The on/off flag is sent as given. isFilterSpaceOn reports it back, and false there also
     * covers an unreachable service.
     */
    public void turnOnorOffFilterSpace(boolean onOrOff) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }

        try {
            mService.turnOnorOffFilterSpace(onOrOff);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
            e.printStackTrace();
        }
    }

    public boolean isFilterSpaceOn() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }

        try {
            return mService.isFilterSpaceOn();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isFilterSpaceOn");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The string is sent to the service without any check here, and getPrefix reads back what the
     * service holds.
     */
    public void setPrefix(String prefixString) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPrefix(prefixString);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPrefix");
            e.printStackTrace();
        }
    }

    /**
     * Null means either no service or a failed call, so a caller that concatenates the result must
     * guard against it.
     */
    public String getPrefix() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            return mService.getPrefix();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPrefix");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Mirrors setPrefix for the text held as the postfix; getPostfix returns null on failure.
     */
    public void setPostfix(String postfixString) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setPostfix(postfixString);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPostfix");
            e.printStackTrace();
        }
    }

    public String getPostfix() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            return mService.getPostfix();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPostfix");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to the remote method of the same spelling. Null covers both an unavailable service
     * and a failed call.
     */
    public String getRenctDecodeType() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            return mService.getRenctDecodeType();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRenctDecodeType");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cast is checked only against ArrayList at runtime, not the element type. Because it sits
     * inside the try, a ClassCastException is caught too and becomes a null return.
     */
    public ArrayList<String> getSupportCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            return (ArrayList<String>) mService.getSupportCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getSupportCodeTypes");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same cast and null fallback as getSupportCodeTypes. An empty list from the service
     * is returned as is and is distinct from the null failure value.
     */
    public ArrayList<String> getEnableCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            return (ArrayList<String>) mService.getEnableCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEnableCodeTypes");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a symbology by number, where getCodeTypeEnable looks it up by name. The failure
     * value is -1, so a service answer of -1 would look the same as a failure.
     */
    public int getCodeTypeEnableByCodeNumb(int codeType) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getCodeTypeEnableByCodeNumb(codeType);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The mode is passed as an int, so its meaning and valid values are decided by the service.
     * False covers rejection, a missing service and transport failure alike.
     */
    public boolean setCodeType(String codeType, int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeType(codeType, mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Numeric counterpart of setCodeType, using the same numbering that
     * getCodeTypeEnableByCodeNumb reads back.
     */
    public boolean setCodeTypeByCodeNumb(int codeType, int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setCodeTypeByCodeNumb(codeType, mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Name-based query whose int result comes straight from the service; only -1 is produced
     * locally, as the failure value.
     */
    public int getCodeTypeEnable(String codeType) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getCodeTypeEnable(codeType);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnable");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Forwards the reset request. False covers both an unavailable service and a failed call.
     */
    public boolean resetInitScan() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.resetInitScan();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.resetCodeType");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The mode value is forwarded untouched, and getAimerIllumination reads it back with -1 on
     * failure.
     */
    public boolean setAimerIllumination(int Mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setAimerIllumination(Mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setAimerIllumination");
            e.printStackTrace();
            return false;
        }
    }

    public int getAimerIllumination() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getAimerIllumination();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getAimerIllumination");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The all, 1D and 2D groups each have a disable, an enable and a query method. The queries
     * return an int with -1 for failure, not a boolean.
     */
    public boolean disableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.disableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAllCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    public boolean enableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.enableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAllCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Void, so a rejected or failed change is visible only in the log. getEndCharMode returns -1
     * in the same situations.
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

    public int getEndCharMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getEndCharMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEndCharMode");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns an int rather than a boolean, so the service can report more than two states.
     * Locally, -1 is reserved for the unavailable or failed case.
     */
    public int isenableAllCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.isenableAllCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAllCodeTypes");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Same int shape as isenableAllCodeTypes, limited to the 1D group.
     */
    public int isenableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.isenableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll1DCodeTypes");
            e.printStackTrace();
            return -1;
        }
    }

    public boolean disableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.disableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll1DCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    public boolean enableAll1DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.enableAll1DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll1DCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same int shape as isenableAllCodeTypes, limited to the 2D group.
     */
    public int isenableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.isenableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll2DCodeTypes");
            e.printStackTrace();
            return -1;
        }
    }

    public boolean disableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.disableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll2DCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    public boolean enableAll2DCodeTypes() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.enableAll2DCodeTypes();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll2DCodeTypes");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 when the value cannot be fetched. setTransmitCode below is its writer and returns
     * false in the same situations.
     */
    public int getTransmitCode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getTransmitCode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getTransmitCode");
            e.printStackTrace();
            return -1;
        }
    }

    public boolean setTransmitCode(int transmitCode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setTransmitCode(transmitCode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clears both static fields without locking and without calling the service. Objects that
     * callers still hold start working again only after someone constructs or fetches a new
     * instance, because that reassigns the shared proxy. Until then, all their calls return
     * fallbacks.
     */
    public void Release() {
        mService = null;
        instance = null;
        Log.e(TAG, "Release mService is set null");
    }

    /**
     * A boolean query whose false result also stands for an unreachable service.
     */
    public boolean isSaveDecodeImage() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.isSaveDecodeImage();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSaveDecodeImage");
            e.printStackTrace();
            return false;
        }
    }

    public boolean setSaveDecodeImage(boolean enable) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setSaveDecodeImage(enable);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses a remote method with a different name, getSoftContinuesoftbetweenTime. The unit of the
     * value is defined by the service.
     */
    public int getContinueBetweenTime() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getSoftContinuesoftbetweenTime();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getContinueBetweenTime");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Forwards to setSoftContinuesoftbetweenTime; the timeout is not validated here.
     */
    public boolean setContinueBetweenTime(int timeout) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setSoftContinuesoftbetweenTime(timeout);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 on failure, so a caller cannot use -1 as a real timeout value read from the
     * service.
     */
    public int getDecodeTimeOut() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getDecodeTimeOut();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getDecodeTimeOut");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The timeout is passed through unchecked, and false covers refusal as well as failure.
     */
    public boolean setDecodeTimeOut(int timeout) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setDecodeTimeOut(timeout);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setDecodeTimeOut");
            e.printStackTrace();
            return false;
        }
    }

    public int getLightIntensity() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // The log line makes its own remote call, so the service is queried twice and the
            // logged value comes from a different call than the returned one. If the first call
            // throws, the return is skipped and -1 comes back.
            Log.e(TAG, "mService.getLightIntensity:" + mService.getLightIntensity());
            return mService.getLightIntensity();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getLightIntensity");
            e.printStackTrace();
            return -1;
        }
    }

    public boolean setLightIntensity(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The result is kept in a local so it can be logged once before being returned. The
            // log uses the scannerActivity tag instead of TAG.
            boolean result = mService.setLightIntensity(mode);
            Log.e("scannerActivity", "result:" + result);
            return result;
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setLightIntensity");
            e.printStackTrace();
        }
        // Reached only when the call threw, because the try returns on success.
        return false;
    }

    /**
     * An int getter with -1 as its failure value; setOutPutMode is its void writer.
     */
    public int getOutPutMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getOutPutMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getOutPutMode");
            e.printStackTrace();
            return -1;
        }
    }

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
     * Reads the active state from the service. False also covers an unavailable service, so it
     * does not prove the scanner is inactive.
     */
    public boolean GetActive() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.GetActive();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.GetActive");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Marked as overriding ReaderManager, so callers holding the base type reach this forwarding
     * through dynamic dispatch.
     */
    @Override
    public boolean SetActive(boolean active) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.SetActive(active);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 on failure. setPicklistMode is the matching writer and returns false in the same
     * cases.
     */
    public int getPicklistMode() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getPicklistMode();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPicklistMode");
            e.printStackTrace();
            return -1;
        }
    }

    public boolean setPicklistMode(int mode) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setPicklistMode(mode);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike most methods, the null-service branch logs the same remote-failure text as the catch,
     * so the two cases look alike in logs. A stack trace is printed only for a real exception.
     */
    public boolean setUPCAModel(int model) {
        if (mService == null) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            return false;
        }
        try {
            return mService.setUPCAModel(model);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setUPCAModel");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same logging as setUPCAModel: the null-service message matches the catch message,
     * and -1 is returned in both cases.
     */
    public int getUPCAModel() {
        if (mService == null) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
            return -1;
        }
        try {
            return mService.getUPCAModel();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getUPCAModel");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Void, so the caller cannot learn whether the service applied the change.
     */
    public void setStatusBarExpansion(boolean state) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
            mService.setStatusBarExpansion(state);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setStatusBarExpansion");
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the level cannot be read.
     */
    public int getRedundancyLevel() {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return mService.getRedundancyLevel();
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRedundancyLevel");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The level is passed as given, and getRedundancyLevel reads it back with -1 as its failure
     * value.
     */
    public boolean setRedundancyLevel(int leve) {
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return mService.setRedundancyLevel(leve);
        } catch (Exception e) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setRedundancyLevel");
            e.printStackTrace();
            return false;
        }
    }
}
