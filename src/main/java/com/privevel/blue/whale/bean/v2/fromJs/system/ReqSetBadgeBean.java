/*
 * Carries the badge count to display.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 角标数量
 */
public class ReqSetBadgeBean {

    public int count;
}
