/*
 * Reports the platform name Android and the SDK level as a decimal string, both set by field
 * initializers when the object is built.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import android.os.Build;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespSystemVersionBean extends RespDataBean {
    public RespSystemVersionBean() {
    }

    public String fileName = "Android";
    public String version = "" + Build.VERSION.SDK_INT;

}
