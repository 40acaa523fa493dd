/*
 * Lookup request naming a table and a key/value pair; the table name is read through
 * safeTableName.
 */
package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

import app.db.DatabaseHelper;

/**
 * 查询表
 */
public class ReqFindBean {

    /** 表名 */
    public String tableName;

    /** key */
    public String key;

    public String keyValue;

    public String getTableName() {
        return DatabaseHelper.safeTableName(tableName);
    }
}
