package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.LinkedHashMap;
import java.util.Map;

//读到的标签：EPC -> 最强信号
public class RespRfidBean extends RespDataBean {
    public Map<String, Float> epcs = new LinkedHashMap<>();

    public void add(String epc, float gain) {
        Float old = epcs.get(epc);
        epcs.put(epc, old == null ? gain : Math.max(old, gain));
    }

    public boolean isEmpty() {
        return epcs.isEmpty();
    }

    public void clear() {
        epcs.clear();
    }
}
