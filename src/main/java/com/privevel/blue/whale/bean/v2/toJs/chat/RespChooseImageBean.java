package com.privevel.blue.whale.bean.v2.toJs.chat;

import android.text.TextUtils;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RespChooseImageBean extends RespDataBean {
    private static final String TAG = "RespChooseImageBean";
    /**
     * Every path is kept, even when no file is there, and File.length then reports 0 for that
     * entry.
     */
    public RespChooseImageBean(List<String> paths) {
        tempFiles = new ArrayList<>(paths.size());
        for (String path : paths) {
            TempFile tempFile = new TempFile(path);
            tempFiles.add(tempFile);
        }
    }
    public List<TempFile> tempFiles;
    public static class TempFile {
        public TempFile(String path) {
            this.path = "localfile://" + path;
            File file = new File(path);
            size = (int) file.length();
            name = file.getName();
            fileName = name;
            if (!TextUtils.isEmpty(name)) {
                // Splits at the first dot, so photo.min.jpg yields min.jpg as type. A name with no
                // dot leaves type null.
                int index = name.indexOf(".");
                if (index != -1) {
                    type = name.substring(index + 1);
                }
            }
        }
        public String path;
        public String name;
        public String fileName;
        public int size;
        public String type;
    }
}
