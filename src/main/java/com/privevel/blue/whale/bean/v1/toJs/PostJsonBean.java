/*
 * Reply carrying a success flag with Gson JsonObject payloads for data and msg. The constructor
 * stores all three as given.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import com.google.gson.JsonObject;
import app.bean.JsonBean2;

/**
 * describe: 返回是否成功
 */
public class PostJsonBean extends JsonBean2 {
    public boolean success;
    public JsonObject data;
    public JsonObject msg;

    public PostJsonBean(boolean success, JsonObject data, JsonObject msg) {
        this.success = success;
        this.data = data;
        this.msg = msg;
    }
}
