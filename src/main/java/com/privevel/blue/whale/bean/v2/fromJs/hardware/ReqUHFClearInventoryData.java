/*
 * Plain holder with a single shelf string and no logic.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

public class ReqUHFClearInventoryData {
    //盘点道具(货架)
    public String shelf;
}
