/*
 * Success reply carrying raw JSON data in place of a typed payload, with info false and code 0 as
 * in RespSuccessBean.
 */
package com.privevel.blue.whale.bean.v2.toJs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import app.bean.JsonBean2;

/**
 *  js 直接调用java的方法，并且有 返回值
 */
public class RespSuccessRaw extends JsonBean2 {
    public final boolean info;
    public final int code; //字段名要与 RespSuccessBean 对应
    public String randomNum;
    public JsonElement data;

    public RespSuccessRaw(String randomNum, String data) {
        info = false;
        code = 0;
        this.randomNum = randomNum;
        // Gson parses the string as JSON and throws on malformed text, such as an unclosed brace,
        // so callers must pass well-formed data.
        this.data = JsonParser.parseString(data);
    }

    public RespSuccessRaw(String randomNum, JsonElement element) {
        info = false;
        code = 0;
        this.randomNum = randomNum;
        this.data = element;
    }
}
