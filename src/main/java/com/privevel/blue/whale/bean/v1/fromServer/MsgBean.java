package com.privevel.blue.whale.bean.v1.fromServer;

/**
 * describe:消息对象
 */
public class MsgBean {
    /**消息*/
    public String msg;
}
