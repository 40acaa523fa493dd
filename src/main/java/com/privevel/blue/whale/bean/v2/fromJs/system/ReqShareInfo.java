/*
 * Holds a share request sent from JavaScript: a platform code, a link, text and file data, plus
 * checks on the platform code.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * js 分享接口
 */
public class ReqShareInfo {

    public static final String WEIXIN = "wx";
    public static final String QQ = "qq";

    public String shareType;   // 分享平台
    public String url;   //  跳转链接
    public String content;  // 文本

    public String fileData;

    public boolean isWx() {
        // Calling equals on the constant first returns false instead of throwing when shareType is
        // null.
        return WEIXIN.equals(shareType);
    }

    public boolean isQQ() {
        return QQ.equals(shareType);
    }
}
