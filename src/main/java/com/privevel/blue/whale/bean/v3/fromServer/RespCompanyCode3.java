/*
 * Server reply whose data is one plain string, alongside msg and status.
 */
package com.privevel.blue.whale.bean.v3.fromServer;

/**
 * 公司代号数据
 */

public class RespCompanyCode3 {

    public String msg;
    public int status;
    public String data;
}
