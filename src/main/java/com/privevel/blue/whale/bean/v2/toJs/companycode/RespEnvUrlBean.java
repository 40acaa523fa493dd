/*
 * Hands an environment URL string to the JavaScript side in its one envUrl field.
 */
package com.privevel.blue.whale.bean.v2.toJs.companycode;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespEnvUrlBean extends RespDataBean {
    public RespEnvUrlBean(String envUrl) {
        this.envUrl = envUrl;
    }
    public String envUrl;
}
