/*
 * Response bean holding the given failList strings, keeping the caller's list reference rather
 * than a copy.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.List;

public class RespUHFModify extends RespDataBean {
    public List<String> failList;

    public RespUHFModify(List<String> list) {
        this.failList = list;
    }
}
