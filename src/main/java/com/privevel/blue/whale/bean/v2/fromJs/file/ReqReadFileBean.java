/*
 * Request naming one file, by fileName, to be read.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

public class ReqReadFileBean {
    public String fileName;
}
