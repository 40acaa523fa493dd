/*
 * Request holding one download address string supplied by the page.
 */
package com.privevel.blue.whale.bean.v2.fromJs.companycode;

public class ReqInputUrlBean {
    /** 下载地址 */
    public String downloadAdd;
}
