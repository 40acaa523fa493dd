package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

/**
 * 更新表
 */
public class ReqUpdateBean extends ReqInsertBean {

}
