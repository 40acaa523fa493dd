package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * 重新读取
 */
public class ReqRfidRestartBean {
    /** 读卡周期--默认1000ms*/
    public int period = 1000;
}
