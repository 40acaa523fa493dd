/*
 * Base for the sign-in messages; subclasses pass SIGN or SIGN_INFO as the type that tags each JSON
 * message.
 */
package com.privevel.blue.whale.bean.sign;

import app.bean.JsonBean2;

public class BaseSignBean extends JsonBean2 {

    public static final String SIGN_INFO = "sign_info";
    public static final String SIGN = "sign";
    public static final String TYPE = "type";
    public String type;

    public BaseSignBean(String type) {
        this.type = type;
    }

}
