/*
 * Request holding a single company code string from the page.
 */
package com.privevel.blue.whale.bean.v2.fromJs.companycode;

public class ReqCompanyCode {
    /** 公司编号 */
    public String code;
}
