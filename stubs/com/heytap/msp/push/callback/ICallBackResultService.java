/*
 * Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push, not served): registration results,
 * code 0 = success.
 */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String regId);

    void onUnRegister(int code);
}
