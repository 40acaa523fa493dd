/*
 * Merges query result rows, each a JSON string, into one JSON array text stored in content.
 */
package com.privevel.blue.whale.bean.v2.toJs.sqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.List;

public class RespSqlFindBean extends RespDataBean {
    /**
     * A null list, or any row that fails to parse, yields the text [] rather than a partial array.
     * An empty list also gives [].
     */
    public RespSqlFindBean(List<String> jsons) {
        if (jsons != null) {
            try {
                JsonArray object = new JsonArray();
                for (int i = 0; i < jsons.size(); i++) {
                    object.add(JsonParser.parseString(jsons.get(i)));
                }
                content = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
                content = "[]";
            }
        } else {
            content = "[]";
        }
    }

    public String content;
}
