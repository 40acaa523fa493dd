/*
 * Holds a scan timeout; the getter substitutes 2000 for zero or negative values.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

public class ReqUHFInfraredScan {
    public int timeout; //扫码超时时间

    public int getTimeout() {
        return timeout <= 0 ? 2000 : timeout;
    }
}
