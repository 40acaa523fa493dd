package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * RFID的连接参数
 */
public class ReqRfidConfigBean {
    public String ipAddress;

    /**
     * Boxed types, so each setting may be null when it is absent from the request.
     */
    public Integer ipPort;

    public String comPort;//串口

    public Integer comBaud;//波特率

    public Integer power;//功率

    public Integer mode;//模式

    public Boolean buzzer;//蜂鸣器:true-开

    public Boolean led;//LED:true-开
}
