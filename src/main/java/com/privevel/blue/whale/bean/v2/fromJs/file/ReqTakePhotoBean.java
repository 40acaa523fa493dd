/*
 * Request with a file name and a data URL string.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

public class ReqTakePhotoBean {
    public String fileName;
    public String dataUrl;
}
