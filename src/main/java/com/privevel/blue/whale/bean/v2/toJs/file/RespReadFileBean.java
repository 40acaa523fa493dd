/*
 * Returns the text content of a read file to the JavaScript side in its single content field.
 */
package com.privevel.blue.whale.bean.v2.toJs.file;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespReadFileBean extends RespDataBean {
    public RespReadFileBean(String content) {
        this.content = content;
    }
    public String content;
}
