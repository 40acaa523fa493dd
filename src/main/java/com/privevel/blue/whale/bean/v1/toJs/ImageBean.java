package com.privevel.blue.whale.bean.v1.toJs;

import com.privevel.blue.whale.bean.base.JsonBean;

public class ImageBean extends JsonBean {
    /*图片地址*/
    public String dataurl;
    /*图片名称*/
    public String filename;

    public ImageBean(String dataurl, String filename) {
        this.dataurl = dataurl;
        this.filename = filename;
    }
}
