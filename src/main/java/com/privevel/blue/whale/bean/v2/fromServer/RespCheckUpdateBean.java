/*
 * Update-check response listing files, each with id, version, path, release notes and a force flag
 * that defaults to false.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

public class RespCheckUpdateBean {

    public FileInfoBean[] file;

    public static class FileInfoBean {
        public String fileId;
        public String fileVersion;
        public String filePath;
        public boolean isForce = false;
        public String whatsnew;
    }
}
