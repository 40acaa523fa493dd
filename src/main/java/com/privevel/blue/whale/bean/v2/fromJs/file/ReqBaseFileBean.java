/*
 * Base for file requests that resolves a display name from three optional fields.
 */
package com.privevel.blue.whale.bean.v2.fromJs.file;

public abstract class ReqBaseFileBean {
    public String filename; // 上传文件名参数
    public String fileName; // 上传文件名参数

    public String getName() {
        String result = "unknown";
        // Checks fileName, then filename, then name. Only null counts as missing, so an empty
        // string wins, and all null gives "unknown".
        if (fileName != null) {
            result = fileName;
        } else if (filename != null) {
            result = filename;
        } else if (name != null) {
            result = name;
        }
        return result;
    }

    public String name;
}
