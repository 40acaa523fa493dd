/*
 * Wraps an org.json object as content. The no-argument constructor leaves content null.
 */
package com.privevel.blue.whale.bean.v2.toJs.sqlite;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import org.json.JSONObject;

public class RespSqliteBean extends RespDataBean {
    public JSONObject content;
    public RespSqliteBean(JSONObject content) {
        this.content = content;
    }
    public RespSqliteBean() {
    }
}
