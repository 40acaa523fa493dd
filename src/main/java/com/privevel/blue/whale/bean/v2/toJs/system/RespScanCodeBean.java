/*
 * Returns scanned code text by passing it to the shared content response base class.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespContentDataBean;

public class RespScanCodeBean extends RespContentDataBean {
    public RespScanCodeBean(String content) {
        super(content);
    }
}
