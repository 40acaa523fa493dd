/*
 * Returns a saved file path to the JavaScript side as savePath, copied from the constructor
 * argument.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespDealFileBean extends RespDataBean {
    public RespDealFileBean(String wxPath) {
        this.savePath = wxPath;
    }
    public String savePath;
}
