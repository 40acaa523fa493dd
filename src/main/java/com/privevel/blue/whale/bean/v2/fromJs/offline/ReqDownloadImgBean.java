/*
 * Carries a picture download request whose HTTP method decides whether a request parameter is
 * sent.
 */
package com.privevel.blue.whale.bean.v2.fromJs.offline;

/**
 * 下载图片
 */
public class ReqDownloadImgBean {
    private String method;// 请求方式
    private String requestParam;// 后台接口请求参数
    /** 下载地址 */
    public String url;

    public String getMethod() {
        if (method == null) {
            return null;
        }
        // Upper-casing lets "post" and "Post" both match the POST check in getRequestParam.
        return method.toUpperCase();
    }

    public String getRequestParam() {
        // Any method other than POST, including a null one, yields a null parameter.
        if ("POST".equals(getMethod())) {
            return requestParam;
        }
        return null;
    }
}
