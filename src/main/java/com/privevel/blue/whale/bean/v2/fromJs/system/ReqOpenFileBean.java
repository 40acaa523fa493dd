package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 打开文件
 */
public class ReqOpenFileBean {

    /** 打开的文件或网址 */
    public String path;
    /** 类型 */
    public int type;
    /** 内部html携带参数 */
    public String params;
}
