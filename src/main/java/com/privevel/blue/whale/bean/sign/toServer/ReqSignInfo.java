/*
 * Request asking the server for the sign-in schedule; it carries only its type.
 */
package com.privevel.blue.whale.bean.sign.toServer;

import com.privevel.blue.whale.bean.sign.BaseSignBean;

public class ReqSignInfo extends BaseSignBean {

    public ReqSignInfo() {
        super(SIGN_INFO);
    }
}
