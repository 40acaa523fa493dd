/*
 * Raw SQL request whose type says whether it is executed or run as a query.
 */
package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

/**
 * 通用sql语法
 */
public class ReqSqliteBean {
    /**
     * 语法类型
     */
    public static final int TYPE_EXEC = 0;
    public static final int TYPE_QUERY = 1;

    /**
     * 语法类型
     */
    public int type;
    /**
     * 语法
     */
    public String sql;

    /**
     * Any type other than 0 counts as a query, and a missing type defaults to 0, which counts as
     * exec.
     */
    public boolean isExec() {
        return type == TYPE_EXEC;
    }
}
