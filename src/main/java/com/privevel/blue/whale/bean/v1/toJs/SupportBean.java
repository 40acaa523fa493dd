/*
 * Reports a boolean as data 1 for true and 0 for false, with success starting as true.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import app.bean.JsonBean2;

public class SupportBean extends JsonBean2 {
    public int data;
    public boolean success = true;

    public SupportBean(boolean support) {
        this.data = support ? 1 : 0;
    }
}
