/*
 * Stand-in for the Baidu location SDK's listener base (com.baidu.location.BDAbstractLocationListener,
 * not served).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Diagnostics about a failed fix: the location type, a diagnostic type and its text. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
