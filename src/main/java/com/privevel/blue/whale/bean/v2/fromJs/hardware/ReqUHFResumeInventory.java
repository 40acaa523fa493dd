package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * 继续盘点
 */
public class ReqUHFResumeInventory {

    //盘点道具(货架)
    public String shelf;


}
