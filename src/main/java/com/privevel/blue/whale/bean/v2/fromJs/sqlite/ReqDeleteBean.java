package com.privevel.blue.whale.bean.v2.fromJs.sqlite;

/**
 * 删除数据
 */
public class ReqDeleteBean extends ReqFindBean {

}
