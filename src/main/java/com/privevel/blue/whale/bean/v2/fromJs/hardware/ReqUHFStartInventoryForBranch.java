/*
 * Plain holder for shelf, branch number and sound flag, without logic.
 */
package com.privevel.blue.whale.bean.v2.fromJs.hardware;

/**
 * 开始盘库主数据标签的分支列表
 */
public class ReqUHFStartInventoryForBranch {

    public String shelf;
    public boolean isSound; //是否出声
    public String branchNo;

}
