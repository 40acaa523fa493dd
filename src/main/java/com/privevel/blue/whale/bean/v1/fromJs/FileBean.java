/*
 * Carries a file request made of a path, optional text content and an operation code. doSDFile
 * runs that operation through ExternalFileUtils and packs any result into a toJs FileBean reply.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

import android.content.Context;

import app.util2.ExternalFileUtils;

public class FileBean {
    public static final int TYPE_EXISTS = 0;
    public static final int TYPE_READ = 1;
    public static final int TYPE_WRITE = 2;
    public static final int TYPE_DELETE = 3;
    /**
     * 文件路径
     */
    public String path;
    /**
     * 需要写入到文件里面的内容
     */
    public String content;
    /**
     * {@link FileBean#TYPE_EXISTS}
     * {@link FileBean#TYPE_READ}
     * {@link FileBean#TYPE_WRITE}
     * {@link FileBean#TYPE_DELETE}
     */
    public int type;

    /**
     * Fills at most one reply field per call: isExists for TYPE_EXISTS and content for TYPE_READ.
     * Write, delete and any unrecognized type return the reply with its fields left at their
     * defaults.
     */
    public com.privevel.blue.whale.bean.v1.toJs.FileBean doSDFile(Context context) {
        com.privevel.blue.whale.bean.v1.toJs.FileBean fileBean = new com.privevel.blue.whale.bean.v1.toJs.FileBean();
        switch (type){
            case TYPE_EXISTS:
                fileBean.isExists = ExternalFileUtils.fileExists(context, path);
                break;
            case TYPE_READ:
                fileBean.content = ExternalFileUtils.readFile(context, path);
                break;
            case TYPE_WRITE:
                // A null content skips the write call entirely, and the reply still comes back.
                if (content != null) {
                    ExternalFileUtils.writeToStorage(context, path, content);
                }
                break;
            case TYPE_DELETE:
                ExternalFileUtils.deleteFile(context, path);
                break;
        }
        return fileBean;
    }
}
