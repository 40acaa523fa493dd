/*
 * Forwards scanner settings and scan commands from the calling process to a system service found
 * over Binder under the name "honeywell_scanner_service". getInstance lazily builds one shared
 * object, whose constructor looks up the binder and wraps it as an ISimHwScanManager proxy kept in
 * the static field mService. Apart from Release and isHandsFreeModel, each override checks that
 * proxy and makes one remote call. A missing service or any thrown exception becomes a fixed
 * fallback: false, -1, null, or a plain return for void methods. Release drops both the proxy and
 * the shared object, so calls through an old reference return fallbacks at once while the next
 * getInstance reconnects.
 */
package com.android.scanner.impl;

import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import com.supoin.scanner.honeywell.ISimHwScanManager;

import java.util.ArrayList;

/**
 * Holds no scanner state of its own, so every value read here is whatever the remote service
 * reports at call time. The constructor is public, so any direct construction also overwrites the
 * shared static proxy.
 */
public class QcmN6603ReaderManager extends ReaderManager {

	/**
	 * All messages from this class are logged at error level, including the success message in the
	 * constructor, so filtering by level alone will not separate failures.
	 */
	private final String TAG = "QcmN6603ReaderManager";

    /**
     * volatile is what makes the double-checked locking in getInstance sound, because a thread
     * reading this field outside the lock must see a fully constructed object and not a partly
     * published one.
     */
    static private volatile QcmN6603ReaderManager instance  = null;

    /**
     * Static, so it is shared by every instance. It is null when the lookup failed or after
     * Release, and each forwarding method reads it before any remote call.
     */
    static private ISimHwScanManager mService = null;

    public static QcmN6603ReaderManager getInstance() {
        // The unsynchronized first check lets every call after creation return without taking the
        // class lock.
        if(instance == null){
            synchronized (QcmN6603ReaderManager.class) {
                // The second check inside the lock stops two threads that both saw null outside it
                // from each building an object and performing two lookups.
                if (instance == null) {
                    // The object is stored even when the lookup finds no service, and getInstance
                    // then keeps returning it with a null proxy. No new lookup happens until
                    // Release resets instance to null.
                    instance = new QcmN6603ReaderManager();
                }
            }
        }
        return instance;
    }

    public QcmN6603ReaderManager(){
        // ServiceManager.getService returns null when nothing is registered under the name, for
        // example if the scanner service has not started yet.
        IBinder service = ServiceManager.getService("honeywell_scanner_service");
        if(service != null){
            // Standard AIDL asInterface wraps a remote binder in a proxy, or returns the local
            // implementation if the service lives in this same process.
            mService = ISimHwScanManager.Stub.asInterface(service);
            Log.e(TAG, "new ReaderManager mService is get =" + mService);
        } else {
            Log.e(TAG, "getService honeywell_scanner_service is error");
            // The explicit null also replaces any proxy left by an earlier object, since the field
            // is static.
            mService = null;
        }
    }

	@Override
	public void Release() {

		// Clearing the proxy first means any method called through a reference obtained earlier
		// hits its null check instead of using a stale binder. Nothing is sent to the service
		// here; only local references are dropped.
		mService = null;
		// Resetting the singleton lets the next getInstance repeat the service lookup, which is
		// the only way to retry after a failed lookup.
		instance = null;
		Log.e(TAG, "Release mService is set null");
	}

	@Override
	public boolean SetActive(boolean active) {

        // Same guard as every forwarding method: with no proxy it logs and returns the fallback
        // without any remote call. A caller therefore cannot tell "no service" apart from the
        // service itself answering false.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.SetActive(active);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.SetActive");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean GetActive() {

        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.GetActive();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.GetActive");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void setOutPutMode(int mode) {

        // Void setter: a missing service or a failed call shows up only in the log, and the caller
        // gets no signal that the mode was not applied.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return ;
        }
        try {
             mService.setOutPutMode(mode);
            return ;
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setOutPutMode");
            err.printStackTrace();
            return ;
        }
	}

	@Override
	public int getOutPutMode() {

        // -1 marks "unavailable". If the service can itself return -1 for a real mode, the two
        // cases look the same to the caller.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getOutPutMode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getOutPutMode");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public void setEndCharMode(int mode) {

        // The mode is forwarded unchanged with no range check, so any validation happens in the
        // service.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return ;
        }
        try {
            mService.setEndCharMode(mode);
            return ;
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEndCharMode");
            err.printStackTrace();
            return ;
        }
	}

	@Override
	public int getEndCharMode() {


        // Uses the same -1 fallback as getOutPutMode, so callers should check for -1 before
        // treating the value as an end-character mode.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getEndCharMode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEndCharMode");
            err.printStackTrace();
            return -1;
        }

	}

	@Override
	public int getCodeTypeEnable(String codeType) {


        // The code type name is passed through as given, including null, with no local check of
        // the string.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getCodeTypeEnable(codeType);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnable");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setCodeType(String codeType, int value) {

        // false covers three cases: no proxy, an exception during the call, and the service itself
        // reporting that the change was refused.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.setCodeType(codeType,value);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeType");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int isenableAll1DCodeTypes() {

		// Returns an int rather than a boolean. -1 is this class's "unavailable" value, and any
		// other value is exactly what the service returned.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.isenableAll1DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll1DCodeTypes");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public int isenableAll2DCodeTypes() {


		// The same int contract as isenableAll1DCodeTypes, applied to the 2D group.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.isenableAll2DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAll2DCodeTypes");
            err.printStackTrace();
            return -1;
        }

	}

	@Override
	public int isenableAllCodeTypes() {


		// The same int contract, covering all code types at once.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.isenableAllCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isenableAllCodeTypes");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean enableAll1DCodeTypes() {


		// Each enable or disable call here is a separate remote request with no local caching. A
		// later isenable... query therefore asks the service again rather than reading anything
		// stored here.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.enableAll1DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll1DCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean disableAll1DCodeTypes() {
        // Mirrors enableAll1DCodeTypes; false does not say whether the types were already disabled
        // or the call failed.
        if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.disableAll1DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll1DCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean enableAll2DCodeTypes() {


		// The 2D counterpart of enableAll1DCodeTypes, with the same fallbacks.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.enableAll2DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAll2DCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean disableAll2DCodeTypes() {


		// The 2D counterpart of disableAll1DCodeTypes.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.disableAll2DCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAll2DCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean enableAllCodeTypes() {


		// Covers every code type the service manages in one call. Its result is whatever boolean
		// the service returns.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.enableAllCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.enableAllCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean disableAllCodeTypes() {


		// The counterpart of enableAllCodeTypes, with false covering both refusal and failure.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.disableAllCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.disableAllCodeTypes");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int getAimerIllumination() {


		// -1 means the level could not be read.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getAimerIllumination();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getAimerIllumination");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setAimerIllumination(int level) {


		// The level is forwarded without a range check.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.setAimerIllumination(level);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setAimerIllumination");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void turnOnorOffSound(boolean flag) {
		// Failures are swallowed after logging, so callers that need confirmation can follow up
		// with isSoundOn.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
             mService.turnOnorOffSound(flag);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffSound");
            err.printStackTrace();
        }

	}

	@Override
	public boolean isSoundOn() {


		// false means either sound is off or the state could not be read.
		if (mService == null) {
             Log.e(TAG, "IScannerManagerService mService is null");
             return false;
        }
        try {
            return  mService.isSoundOn();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSoundOn");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void turnOnorOffVibration(boolean flag) {


		// Like turnOnorOffSound, gives no result. Use isVibrationOn to confirm the change.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
             mService.turnOnorOffVibration(flag);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffVibration");
            err.printStackTrace();
        }
	}

	@Override
	public boolean isVibrationOn() {

		// Returns the same ambiguous false on failure as isSoundOn.
		if (mService == null) {
             Log.e(TAG, "IScannerManagerService mService is null");
             return false;
        }
        try {
            return  mService.isVibrationOn();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isVibrationOn");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void setStatusBarExpansion(boolean enable) {


		// Void pass-through. The effect on the status bar depends entirely on the service.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
             mService.setStatusBarExpansion(enable);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setStatusBarExpansion");
            err.printStackTrace();
        }
	}

	@Override
	public int getScanMode() {


		// isHandsFreeModel depends on this value, so changing the -1 fallback would change how an
		// unavailable service is classified there.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getScanMode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getScanMode");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setScanMode(int mode) {


		// The mode value is forwarded unchanged. See isHandsFreeModel for the one value this class
		// interprets.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.setScanMode(mode);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setScanMode");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean isEnableScankey() {


		// false is returned both when the key is disabled and when the state is unknown.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            return  mService.isEnableScankey();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isEnableScankey");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void setEnableScankey(boolean isenable) {


		// Void setter with errors visible only in the log.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return;
        }
        try {
             mService.setEnableScankey(isenable);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setEnableScankey");
            err.printStackTrace();
        }
	}

	@Override
	public int getContinueBetweenTime() {


		// -1 means the interval could not be read.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // The service-side method has a different name, getSoftContinuesoftbetweenTime, so
            // look for that name when tracing this call into the service interface.
            return  mService.getSoftContinuesoftbetweenTime();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getContinueBetweenTime");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setContinueBetweenTime(int contineuBetweenTime) {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // Also mapped to the differently named setSoftContinuesoftbetweenTime on the service.
            // The argument is forwarded unchanged.
            return  mService.setSoftContinuesoftbetweenTime(contineuBetweenTime);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setContinueBetweenTime");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int getTransmitCode() {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // -1 means the value could not be read.
            return  mService.getTransmitCode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getTransmitCode");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setTransmitCode(int transmitCode) {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The value is forwarded with no local check.
            return  mService.setTransmitCode(transmitCode);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setTransmitCode");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public ArrayList<String> getEnableCodeTypes() {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // The cast is unchecked. If the proxy returns a List that is not an ArrayList, the
            // ClassCastException is caught by the handler below, and the caller gets null just as
            // when the service is missing.
            return  (ArrayList<String>) mService.getEnableCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getEnableCodeTypes");
            err.printStackTrace();
            return null;
        }
	}

	@Override
	public ArrayList<String> getSupportCodeTypes() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // Has the same cast and null fallback as getEnableCodeTypes. Callers must null-check
            // before iterating.
            return  (ArrayList<String>) mService.getSupportCodeTypes();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getSupportCodeTypes");
            err.printStackTrace();
            return null;
        }

	}

	@Override
	public boolean beginScanAndDeocde() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The boolean only reports what the service answered to the start request. No decoded
            // data comes back through this method.
            return  mService.beginScanAndDeocde();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.beginScanAndDeocde");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean stopScanAndDecode() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // Independent of beginScanAndDeocde here: no local flag tracks whether a scan is
            // running, so a stop can be sent at any time.
            return  mService.stopScanAndDecode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.stopScanAndDecode");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean resetInitScan() {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // On failure the log message reads resetCodeType rather than resetInitScan, so search
            // logs for that text when tracing this call.
            return  mService.resetInitScan();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.resetCodeType");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean isSaveDecodeImage() {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // false covers both "not saving" and "unknown".
            return  mService.isSaveDecodeImage();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isSaveDecodeImage");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int getPicklistMode() {


		// -1 means the mode could not be read.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            return  mService.getPicklistMode();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPicklistMode");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setSaveDecodeImage(boolean isSave) {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // Returns the service's answer. On failure the previous setting, whatever it was,
            // stays as the service holds it.
            return  mService.setSaveDecodeImage(isSave);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setSaveDecodeImage");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean setPicklistMode(int mode) {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The mode is forwarded unchanged.
            return  mService.setPicklistMode(mode);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPicklistMode");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public boolean setRedundancyLevel(int level) {


		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The level is forwarded without a range check. Read it back with getRedundancyLevel.
            return  mService.setRedundancyLevel(level);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setRedundancyLevel");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void turnOnorOffFilterSpace(boolean isenable) {


		// Void toggle. isFilterSpaceOn reports the resulting state.
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return ;
        }
        try {
             mService.turnOnorOffFilterSpace(isenable);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.turnOnorOffFilterSpace");
            err.printStackTrace();
        }
	}

	@Override
	public boolean isFilterSpaceOn() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // false covers both "off" and "unreadable".
            return  mService.isFilterSpaceOn();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.isFilterSpaceOn");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int getDecodeTimeOut() {
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // -1 means the timeout could not be read. The unit is whatever the service uses.
            return  mService.getDecodeTimeOut();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getDecodeTimeOut");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setDecodeTimeOut(int timeout) {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The timeout is forwarded unchanged with no lower or upper bound checked here.
            return  mService.setDecodeTimeOut(timeout);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setDecodeTimeOut");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public int getRedundancyLevel() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // -1 means the level could not be read.
            return  mService.getRedundancyLevel();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRedundancyLevel");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public int getCodeTypeEnableByCodeNumb(int codeNumb) {
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return -1;
        }
        try {
            // The numeric counterpart of getCodeTypeEnable. It uses the same -1 fallback and
            // passes the number through unchanged.
            return  mService.getCodeTypeEnableByCodeNumb(codeNumb);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getCodeTypeEnableByCodeNumb");
            err.printStackTrace();
            return -1;
        }
	}

	@Override
	public boolean setCodeTypeByCodeNumb(int codeNumb, int value) {
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return false;
        }
        try {
            // The numeric counterpart of setCodeType. false again merges refusal and failure.
            return  mService.setCodeTypeByCodeNumb(codeNumb,value);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setCodeTypeByCodeNumb");
            err.printStackTrace();
            return false;
        }
	}

	@Override
	public void setPrefix(String prefix) {
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return ;
        }
        try {
             // The prefix string is forwarded as given, including null or empty.
             mService.setPrefix(prefix);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPrefix");
            err.printStackTrace();
        }
	}

	@Override
	public void setPostfix(String postfix) {
		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return ;
        }
        try {
             // Same handling as setPrefix, for the text after the scan data.
             mService.setPostfix(postfix);
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.setPostfix");
            err.printStackTrace();
        }

	}

	@Override
	public String getPrefix() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // null means the prefix could not be read, so callers should null-check before using
            // or concatenating the result.
            return  mService.getPrefix();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPrefix");
            err.printStackTrace();
            return null;
        }
	}

	@Override
	public String getPostfix() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // Uses the same null fallback as getPrefix.
            return  mService.getPostfix();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getPostfix");
            err.printStackTrace();
            return null;
        }
	}

	@Override
	public String getRenctDecodeType() {

		if (mService == null) {
            Log.e(TAG, "IScannerManagerService mService is null");
            return null;
        }
        try {
            // null when unavailable. Otherwise it is whatever type string the service last
            // reported.
            return  mService.getRenctDecodeType();
        } catch (Exception err) {
            Log.e(TAG, "failed to remote call IScannerManagerService.getRenctDecodeType");
            err.printStackTrace();
            return null;
        }
	}

	@Override
	public boolean isHandsFreeModel() {

        // Computed locally rather than asked of the service. For example, getScanMode returning 1
        // gives true, returning 0 gives false, and a missing service makes getScanMode return -1,
        // which also gives false.
        int handModel = getScanMode();
        // scan mode 1 is hands-free
        if(handModel == 1){
            return true;
        }
        // Any value other than 1, including the -1 fallback, is reported as not hands-free, so an
        // unreachable service looks like a normal non-hands-free mode.
        return false;
	}

}
