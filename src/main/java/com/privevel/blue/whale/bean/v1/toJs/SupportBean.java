package com.privevel.blue.whale.bean.v1.toJs;

import com.privevel.blue.whale.bean.base.JsonBean;

public class SupportBean extends JsonBean {
    public int data;
    public boolean success = true;

    public SupportBean(boolean support) {
        this.data = support ? 1 : 0;
    }
}
