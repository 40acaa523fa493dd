/*
 * Returns a single string, stored in the apns field, to the JavaScript side.
 */
package com.privevel.blue.whale.bean.v2.toJs.register;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespRegistPushBean extends RespDataBean {
    public RespRegistPushBean(String apns) {
        this.apns = apns;
    }

    public String apns;
}
