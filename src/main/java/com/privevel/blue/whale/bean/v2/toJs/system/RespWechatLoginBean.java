/*
 * Returns one string to the JavaScript side in its content field, copied as given.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespWechatLoginBean extends RespDataBean {
    public RespWechatLoginBean(String temp) {
        this.content = temp;
    }
    public String content;
}
