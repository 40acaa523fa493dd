package com.privevel.blue.whale.bean.v2.toJs.file;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.io.File;

public class RespCompressImage extends RespDataBean {
    public TempFile tempFile;
    public RespCompressImage(String path) {
        tempFile = new TempFile(path);
    }
    /**
     * As an inner class, each TempFile holds a reference to its enclosing response.
     */
    public class TempFile {

        public TempFile(String path) {
            this.path = "localfile://" + path;
            File file = new File(path);
            size = file.length();
            name = file.getName();
        }

        public String path;
        public long size;
        public String name;
        public String type = "image";
    }
}
