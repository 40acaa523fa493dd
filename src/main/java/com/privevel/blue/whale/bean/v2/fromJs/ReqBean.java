/*
 * Request envelope whose data stays as raw JSON for later typed parsing.
 */
package com.privevel.blue.whale.bean.v2.fromJs;

import com.google.gson.JsonElement;

public class ReqBean {
    public String success;
    public String fail;
    public String randomNum;
    public String name;
    public JsonElement data;
}
