/*
 * Plain holder for one string field, data, with no behavior.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class DataBean {
    public String data;
}
