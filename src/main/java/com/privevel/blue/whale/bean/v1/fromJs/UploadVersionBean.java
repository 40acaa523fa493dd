/*
 * Pairs a remote apk download url with a version code. The code is kept as a string, and toString
 * quotes both values.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

/**
 * App 版本信息
 */
public class UploadVersionBean {
    /**
     * 远程apk 下载地址
     */
    public String url;
    /**
     * 软件版本号
     */
    public String code;

    @Override
    public String toString() {
        return "UploadVersionBean{" +
                "url='" + url + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
