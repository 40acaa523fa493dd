package com.privevel.blue.whale.bean.v1.toJs;

import com.google.gson.JsonObject;
import com.privevel.blue.whale.bean.base.JsonBean;

/**
 * describe: 返回是否成功
 */
public class PostJsonBean extends JsonBean {
    public boolean success;
    public JsonObject data;
    public JsonObject msg;

    public PostJsonBean(boolean success, JsonObject data, JsonObject msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
