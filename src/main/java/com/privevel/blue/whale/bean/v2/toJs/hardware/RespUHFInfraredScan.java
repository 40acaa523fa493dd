package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

//扫描红外获取epc数据
public class RespUHFInfraredScan extends RespDataBean {
    public String epc;

    /**
     * The epc is stored as given, including null or empty.
     */
    public RespUHFInfraredScan(String epc) {
        this.epc = epc;
    }
}
