/*
 * Returns a piece of text to the JavaScript side in its single text field.
 */
package com.privevel.blue.whale.bean.v2.toJs.chat;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespTranslateTextBean extends RespDataBean {
    public RespTranslateTextBean(String text) {
        this.text = text;
    }
    public String text;
}
