/*
 * Request carrying one image as a base64 string in img.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

public class ReqSaveImgBean {
    public String img; // img base64字符串
}
