/*
 * Pairs an image data url with a file name, both set once in the constructor.
 */
package com.privevel.blue.whale.bean.v1.toJs;

import app.bean.JsonBean2;

public class ImageBean extends JsonBean2 {
    /*图片地址*/
    public String dataurl;
    /*图片名称*/
    public String filename;

    public ImageBean(String dataurl, String filename) {
        this.dataurl = dataurl;
        this.filename = filename;
    }
}
