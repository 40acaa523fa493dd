/*
 * Base request for offline record operations, naming a table, a primary key with its value, and a
 * field to update.
 */
package com.privevel.blue.whale.bean.v2.fromJs.offline;

import app.db.DatabaseHelper;

public class ReqOfflineBean {
    /** 表名 */
    public String tableName;
    /** 主键名 */
    public String primaryKey;
    /** 主键值 */
    public String primaryValue;
    /** 要更新的字段 */
    public String fieldName;

    /**
     * The raw value is passed through safeTableName again here, because the public field can be
     * set without going through the setter.
     */
    public String getTableName() {
        return DatabaseHelper.safeTableName(tableName);
    }

    public void setTableName(String tableName) {
        this.tableName = DatabaseHelper.safeTableName(tableName);
    }
}
