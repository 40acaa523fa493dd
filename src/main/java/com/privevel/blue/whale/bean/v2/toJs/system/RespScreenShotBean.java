/*
 * Returns a screenshot, already turned into a string by the caller, in the content field.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespScreenShotBean extends RespDataBean {
    public String content;

    public RespScreenShotBean(String bitmapStr) {
        this.content = bitmapStr;
    }
}
