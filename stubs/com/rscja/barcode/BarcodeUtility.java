// Stand-in for the Chainway DeviceAPI SDK (vendor AAR, not served): the barcode engine behind the
// keyboard helper. The engine is a plain stand-in: it "sees" the code in codeInView; a scan sends
// it by the configured result broadcast (or an empty one on failure when failure broadcasts are on).
package com.rscja.barcode;

import android.content.Context;
import android.content.Intent;

public class BarcodeUtility {

    public enum ModuleType { BARCODE_2D }

    /** The code in front of the engine, null when none. */
    public static volatile String codeInView;

    private static final BarcodeUtility instance = new BarcodeUtility();

    private String resultAction;
    private String resultExtra;
    private boolean failureBroadcast;
    private boolean open;

    public static BarcodeUtility getInstance() {
        return instance;
    }

    public void open(Context context, ModuleType type) {
        open = true;
    }

    public void setScanResultBroadcast(Context context, String action, String extra) {
        resultAction = action;
        resultExtra = extra;
    }

    public void setScanFailureBroadcast(Context context, boolean enable) {
        failureBroadcast = enable;
    }

    public void startScan(Context context, ModuleType type) {
        if (!open || resultAction == null) return;
        String code = codeInView;
        if (code != null || failureBroadcast) {
            context.sendBroadcast(new Intent(resultAction).putExtra(resultExtra, code == null ? "" : code));
        }
    }

    public void stopScan(Context context, ModuleType type) {
    }

    public void closeKeyboardHelper(Context context) {
    }

    public void openKeyboardHelper(Context context) {
    }

    public void enableContinuousScan(Context context, boolean enable) {
    }

    public void setOutputMode(Context context, int mode) {
    }

    public void setReleaseScan(Context context, boolean enable) {
    }

    public void enablePlayFailureSound(Context context, boolean enable) {
    }

    public void enablePlaySuccessSound(Context context, boolean enable) {
    }

    public void enableEnter(Context context, boolean enable) {
    }

    public void enableTAB(Context context, boolean enable) {
    }

    public void enableVibrate(Context context, boolean enable) {
    }

    public void setBarcodeEncodingFormat(Context context, int format) {
    }

    public void setScanOutTime(Context context, int seconds) {
    }
}
