/*
 * Request to create a table, whose name is read back through safeTableName.
 */
package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

import app.db.DatabaseHelper;

/**
 * 创建表
 */
public class ReqCreateTableBean {

    /** 表名 */
    public String tableName;

    public String getTableName() {
        return DatabaseHelper.safeTableName(tableName);
    }
}
