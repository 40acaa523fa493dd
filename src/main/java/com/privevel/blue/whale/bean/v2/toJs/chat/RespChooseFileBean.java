package com.privevel.blue.whale.bean.v2.toJs.chat;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util3.FileUtil;

public class RespChooseFileBean extends RespDataBean {
    /**
     * Paths with no file behind them are dropped without notice, so the list can be shorter than
     * the input. An empty array gives an empty list.
     */
    public RespChooseFileBean(String[] path) {
        tempFiles = new ArrayList<>(path.length);
        for (String s : path) {
            File file = new File(s);
            if (file.exists()) {
                TempFile tempFile = new TempFile(file, file.length());
                tempFiles.add(tempFile);
            }
        }
    }

    public List<TempFile> tempFiles;

    public static class TempFile {
        public TempFile(File file, long length) {
            // The prefix goes on the absolute path, so a relative input path comes out absolute.
            path = "localfile://" + file.getAbsolutePath();
            name = file.getName();
            fileName = file.getName();
            size = (int) length;
            type = FileUtil.getFileExtension(file);
        }

        public String path;
        public String name;
        public String fileName;

        public int size;
        public String type;
    }
}
