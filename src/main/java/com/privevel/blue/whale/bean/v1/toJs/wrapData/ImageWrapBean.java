/*
 * Result wrapper with two constructors: the path pair sets success true and builds an ImageBean in
 * data, while the message form sets success false and leaves data null.
 */
package com.privevel.blue.whale.bean.v1.toJs.wrapData;

import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v1.toJs.ImageBean;

public class ImageWrapBean extends JsonBean2 {

    public boolean success;
    public String msg;
    public ImageBean data;

    public ImageWrapBean(String path, String compressPath) {
        success = true;
        data = new ImageBean(path, compressPath);
    }

    public ImageWrapBean(String msg) {
        success = false;
        this.msg = msg;
    }
}
