/*
 * Plain holder for a single string key, with no behavior of its own.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class GetDeviceBean {
    public String key;
}
