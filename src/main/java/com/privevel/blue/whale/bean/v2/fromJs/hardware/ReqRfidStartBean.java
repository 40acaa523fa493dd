/*
 * Holds the parameters for starting RFID reading: network address and port, serial port and baud
 * rate, and a read period that defaults to 1000 ms.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * 启动RFID读取
 */
public class ReqRfidStartBean {
    public String ipAddress;

    public int ipPort;

    public String comPort;//串口

    public int comBaud;//波特率

    /** 读卡周期--默认1000ms*/
    public int period = 1000;
}
