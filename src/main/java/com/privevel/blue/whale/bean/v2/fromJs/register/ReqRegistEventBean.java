package com.privevel.blue.whale.bean.v2.fromJs.register;

/**
 * 注册事件请求
 */
public class ReqRegistEventBean {
    /** wifi信号强度 */
    public static final String EVENT_WIFI = "wifi";
    /** 蓝牙状态 */
    public static final String EVENT_BLUETOOTH = "bluetooth";
    /** 电池电量 */
    public static final String EVENT_BATTERY = "battery";
    /** GPS状态 */
    public static final String EVENT_GPS = "gps";

    /** 事件名 */
    public String eventName;
}
