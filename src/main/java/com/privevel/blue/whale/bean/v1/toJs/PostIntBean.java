package com.privevel.blue.whale.bean.v1.toJs;

import com.privevel.blue.whale.bean.base.JsonBean;

/**
 * describe: 返回是否成功
 */
public class PostIntBean extends JsonBean {
    public boolean success;
    public int data;
    public int msg;

    public PostIntBean(boolean success, int data, int msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
