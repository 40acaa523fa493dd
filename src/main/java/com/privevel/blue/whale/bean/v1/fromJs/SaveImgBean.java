package com.privevel.blue.whale.bean.v1.fromJs;

/**
 * 保存图片
 */

public class SaveImgBean {
    /**
     * base64 图片文件
     */
    public String img;
    /**
     *  图片链接地址
     */
    public String url;
}
