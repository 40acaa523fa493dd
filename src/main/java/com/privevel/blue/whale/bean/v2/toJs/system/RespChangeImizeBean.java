/*
 * Reports a window size state as imizeType: 1 when isMax is true, 0 otherwise, kept in a private
 * field.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespChangeImizeBean extends RespDataBean {
    private static final int MAX = 1;
    private static final int MIN = 0;
    public RespChangeImizeBean(boolean isMax) {
        this.imizeType = isMax ? MAX : MIN;
    }
    private int imizeType;
}
