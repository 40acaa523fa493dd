/*
 * Carries rows to insert or update as JSON objects, together with the name of the field that
 * serves as primary key. getData turns the chosen array into parallel key and value arrays.
 */
package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.db.DatabaseHelper;

/**
 * 表中插入数据
 */
public class ReqInsertBean {

    /** 表名 */
    public String tableName;
    /** 主键字段名 */
    public String key;
    /** 插入的数据 */
    public JsonArray insertData;
    /** 更新的数据 */
    public JsonArray updateData;

    public KeyValue getData(boolean isInsert) {
        return getData(isInsert ? insertData : updateData);
    }

    private KeyValue getData(JsonArray data) {
        // A null or empty array yields null rather than an empty KeyValue.
        if (data == null || data.size() == 0) {
            return null;
        }
        // Both arrays take the input length, so slot i always matches row i.
        KeyValue values = new KeyValue(data.size());
        for (int i = 0; i < data.size(); i++) {

            try {
                JsonObject obj = data.get(i).getAsJsonObject();
                JsonElement k = obj.get(key);
                // Rows without the key field leave null in both arrays at that slot.
                if (k != null) {
                    // The stored value is the whole row serialized as JSON text, not only its
                    // non-key fields.
                    values.set(i, k.getAsString(), obj.toString());
                }
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    public String getTableName() {
        return DatabaseHelper.safeTableName(tableName);
    }

    public class KeyValue {
        public String[] key;
        public String[] value;

        public KeyValue(int size) {
            key = new String[size];
            value = new String[size];
        }

        public void set(int index, String key, String value) {
            this.key[index] = key;
            this.value[index] = value;
        }
    }
}
