/*
 * Passes a single message id string to the JavaScript side in the msgId field, as given.
 */
package com.privevel.blue.whale.bean.v2.toJs.register;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespOpenMessageBean extends RespDataBean {
    public RespOpenMessageBean(String msgId) {
        this.msgId = msgId;
    }
    public String msgId;
}
