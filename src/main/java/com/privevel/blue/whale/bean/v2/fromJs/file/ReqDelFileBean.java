package com.privevel.blue.whale.bean.v2.fromJs.file;

/**
 * Page request naming one file to delete.
 */
public class ReqDelFileBean {
    public String fileName;
}
