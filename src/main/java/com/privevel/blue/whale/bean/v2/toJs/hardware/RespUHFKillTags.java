/*
 * Response bean holding the given list of strings in solmeNia, keeping the caller's reference
 * rather than a copy.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.List;

public class RespUHFKillTags extends RespDataBean {
    public List<String> solmeNia;

    public RespUHFKillTags(List<String> list) {
        this.solmeNia = list;
    }
}
