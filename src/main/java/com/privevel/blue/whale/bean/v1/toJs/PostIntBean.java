/*
 * Reply carrying a success flag plus two int values, data and msg, all set in the constructor.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import app.bean.JsonBean2;

/**
 * describe: 返回是否成功
 */
public class PostIntBean extends JsonBean2 {
    public boolean success;
    public int data;
    public int msg;

    public PostIntBean(boolean success, int data, int msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
