/*
 * Carries the path and time value of a stopped recording back to the JavaScript side, both passed
 * through unchanged.
 */
package com.privevel.blue.whale.bean.v2.toJs.chat;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespStopRecordBean extends RespDataBean {
    public RespStopRecordBean(String path, int time) {
        this.path = path;
        this.time = time;
    }

    public String path;
    public int time;
}
