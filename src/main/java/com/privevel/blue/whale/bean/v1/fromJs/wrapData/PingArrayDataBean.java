/*
 * Wraps a list of PingBean entries under one data field.
 */
package com.privevel.blue.whale.bean.v1.fromJs.wrapData;

import com.privevel.blue.whale.bean.v1.fromJs.PingBean;

import java.util.List;

public class PingArrayDataBean {
    public List<PingBean> data;
}
