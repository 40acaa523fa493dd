/*
 * Hands a company code to the JavaScript side in one field, copied as given.
 */
package com.privevel.blue.whale.bean.v2.toJs.companycode;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespCompanyCode extends RespDataBean {
    public RespCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
    public String companyCode;
}
