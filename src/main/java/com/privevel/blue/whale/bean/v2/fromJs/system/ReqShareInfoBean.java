/*
 * Share request holding content, url, file data and a target type.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 分享信息
 */
public class ReqShareInfoBean {
    private static final String QQ = "qq";
    private static final String WEIXIN = "wx";

    public String content;
    public String url;
    public String fileData;
    /** wx,qq */
    public String shareType;


    public boolean isQQ() {
        // The match is exact and case-sensitive, so "QQ" or null make both checks false.
        return QQ.equals(shareType);
    }

    public boolean isWx() {
        return WEIXIN.equals(shareType);
    }
}
