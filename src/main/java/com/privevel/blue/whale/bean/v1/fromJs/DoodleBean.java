/*
 * Holds an image path and a type whose default, -1, matches no declared constant such as
 * TYPE_SIGNATURE.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class DoodleBean {
    /**
     * 类型：0 签名
     */
    public static final int TYPE_SIGNATURE = 0;
    /**
     * 图片路径
     */
    public String image;
    public int type = -1;
}
