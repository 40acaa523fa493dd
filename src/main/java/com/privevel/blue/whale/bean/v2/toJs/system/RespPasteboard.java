/*
 * Returns pasteboard text by handing it to the shared content response base class.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespContentDataBean;

public class RespPasteboard extends RespContentDataBean {
    public RespPasteboard(String content) {
        super(content);
    }
}
