/*
 * Response bean carrying a single boolean result supplied by the caller.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespUHFStatus extends RespDataBean {
    public boolean result;

    public RespUHFStatus(boolean result) {
        this.result = result;
    }
}
