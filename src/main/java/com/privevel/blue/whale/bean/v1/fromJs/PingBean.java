package com.privevel.blue.whale.bean.v1.fromJs;

/**
 * describe: Ping数据
 */
public class PingBean {
    /**
     * 指令
     */
    public String command;
    /**
     * 参数
     */
    public String parameter;
    /**
     * ip地址
     */
    public String ip;
}
