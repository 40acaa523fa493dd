/*
 * Request to open or save an external file, convertible into a ReqDealFileBean with a numeric
 * type.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

import com.privevel.blue.whale.bean.v2.fromJs.system.ReqDealFileBean;

public class ReqHandleExternalUrl {
    /** 文件全路径 */
    public String externalUrl;
    /** 文件名称 */
    public String fileName;
    /**
     * open 外部打开
     * save 保存文件
     */
    public String handleType;
    public static final String TYPE_OPEN = "open";
    public static final String TYPE_SAVE = "save";
    public String token;

    public boolean isOpen() {
        return TYPE_OPEN.equals(handleType);
    }

    public boolean isSave() {
        return TYPE_SAVE.equals(handleType);
    }

    /**
     * Only the exact strings "open" and "save" are valid; other cases, other spellings and null
     * fail.
     */
    public boolean isTypeValid() {
        return isSave() || isOpen();
    }

    public ReqDealFileBean toDealFileBean(String apx) {
        int type;
        if (isSave()) {
            type = 1;
        } else {
            // The isOpen result is discarded, so any handleType other than save, including invalid
            // or null, maps to type 0.
            isOpen();
            type = 0;
        }
        return new ReqDealFileBean(type, apx, fileName, token);
    }
}
