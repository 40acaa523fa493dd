package com.privevel.blue.whale.bean.v2.fromJs.chat;

/**
 * 选择文件
 */
public class ReqChooseFileBean {
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_ALL = "all";

    /** 最多选择个数 */
    public int count;
    /** image, video, all; any other type picks files by their extensions (filters) */
    public String type;
    /** 文件扩展名, 例如 ["pdf", "docx"] */
    public String[] filters;

    public boolean isImage() {
        return TYPE_IMAGE.equals(type);
    }

    public boolean isVideo() {
        return TYPE_VIDEO.equals(type);
    }

    public boolean isAll() {
        return TYPE_ALL.equals(type);
    }

    public String[] getFilters() {
        return filters;
    }
}
