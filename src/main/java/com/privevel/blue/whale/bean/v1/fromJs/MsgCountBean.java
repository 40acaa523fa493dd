/*
 * Holds a single message total, MsgCount, which is 0 when unset.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class MsgCountBean {
    /**
     * 消息总数
     */
    public int MsgCount;
}
