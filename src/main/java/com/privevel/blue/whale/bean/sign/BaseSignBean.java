package com.privevel.blue.whale.bean.sign;

import com.privevel.blue.whale.bean.base.JsonBean;

public class BaseSignBean extends JsonBean {

    public static final String SIGN_INFO = "sign_info";
    public static final String SIGN = "sign";
    public static final String TYPE = "type";
    public String type;

    public BaseSignBean(String type) {
        this.type = type;
    }

}
