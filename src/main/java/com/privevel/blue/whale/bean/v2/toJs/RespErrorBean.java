package com.privevel.blue.whale.bean.v2.toJs;

import com.privevel.blue.whale.bean.base.JsonBean;

/**
 * 执行错误返回给js对应的json
 */
public class RespErrorBean extends JsonBean {
    public int code;
    public String msg;
    public String randomNum;
    public String detail;

    /**
     * randomNum is the second argument here, after code.
     */
    public RespErrorBean(int code, String randomNum, String msg, String detail) {
        this.randomNum = randomNum;
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    /**
     * With this constructor code stays 0 and detail stays null.
     */
    public RespErrorBean(String randomNum, String msg) {
        this.randomNum = randomNum;
        this.msg = msg;
    }
}
