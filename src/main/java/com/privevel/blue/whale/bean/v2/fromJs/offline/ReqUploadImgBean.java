/*
 * Upload request carrying a target url and a table name kept private.
 */
package com.privevel.blue.whale.bean.v2.fromJs.offline;

import app.db.DatabaseHelper;

/**
 * 上传图片
 */
public class ReqUploadImgBean {

    /** 上传地址 */
    public String url;
    private String tableName;

    /**
     * Both the getter and the setter route the name through safeTableName.
     */
    public String getTableName() {
        return DatabaseHelper.safeTableName(tableName);
    }

    public void setTableName(String tableName) {
        this.tableName = DatabaseHelper.safeTableName(tableName);
    }
}
