/*
 * Progress data payload carrying a single percent value.
 */
package com.privevel.blue.whale.bean.v2.toJs;

/**
 * 进度
 */
public class RespPercent extends RespDataBean {
    public int percent;

    public RespPercent(int percent) {
        this.percent = percent;
    }
}
