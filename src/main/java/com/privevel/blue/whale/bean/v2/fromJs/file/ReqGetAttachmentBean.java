package com.privevel.blue.whale.bean.v2.fromJs.file;

import com.privevel.blue.whale.bean.v2.fromJs.offline.ReqOfflineBean;

import v2.LogConfig;

public class ReqGetAttachmentBean {
    private static final String TAG = "getAttachment";
    /**
     * Type codes from the page; only album and camera change getMaxValue.
     */
    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_VIDEO = 3;
    public int type;//Number
    private int count;//Number
    public ReqOfflineBean offline;
    private boolean multi;//boolean 是否选择多张照片

    private int maxWidth;// Number 压缩图片宽度箱型内接尺寸约束. 例如: width=768
    private int minSize;// Number 压缩图片输出最小尺寸(不小于), KB. minValue 和 minSize传其中一个即可
    private int maxHeight;// Number 压缩图片高度箱形内接尺寸约束. 例如: height=768
    private int minValue;// Number 压缩图片输出最小尺寸(不小于), KB. 例如:minValue=200, minValue 和 minSize传其中一个即可
    private int maxSize;// Number 压缩图片输出最大尺寸(不大于), KB. maxValue 和 maxSize传其中一个即可
    private int maxValue;// Number 压缩图片输出最大尺寸(不大于), KB. 例如:maxValue=1024, maxValue 和 maxSize传其中一个即可

    // 最大KB转换为B
    private long getMax(long v, long d) {
        // Same rule as ReqCompressImage: zero takes the default, otherwise KB times 1000 capped at
        // the default.
        return v != 0 ? Math.min(d, v * 1000) : d;
    }

    // 最小KB转换为B
    // Note: 压缩结果的最小值, 默认0
    public long getMinSize() {
        return minSize * 1000;
    }

    // 最小KB转换为B
    // Note: 压缩结果的最小值, 默认0
    public long getMinValue() {
        return minValue * 1000;
    }

    // 最大KB转换为B,最大1MB
    // Note: 压缩结果的最大值,小于或等于该值, 默认为1MB
    public long getMaxSize() {
        return getMax(maxSize, 1000000);
    }

    // 相册和拍照未设置最大值时不限制
    public long getMaxValue() {
        // Album and camera with no maxValue get Integer.MAX_VALUE bytes; file, video and other
        // types fall back to LogConfig.defaultMaxValue.
        if ((type == TYPE_ALBUM || type == TYPE_CAMERA) && maxValue == 0) {
            return Integer.MAX_VALUE;
        }
        return getMax(maxValue, LogConfig.defaultMaxValue);
    }

    public int getMaxWidth() {
        return maxWidth == 0 ? Integer.MAX_VALUE : maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight == 0 ? Integer.MAX_VALUE : maxHeight;
    }


    /**
     * Any offline object, even an empty one, marks the request offline.
     */
    public boolean isOffline() {
        return offline != null;
    }


    // 多选上限9个
    // Note:  选择照片张数(1-9),默认为1, 多选时默认为9
    public int getCount() {
        // Clamped to 0..9 first, then 0 means default: 9 when multi, else 1. e.g. 15 gives 9, -3
        // gives 1 or 9.
        int c = Math.min(9, Math.max(0, count));
        if (c == 0) {
            c = multi ? 9 : 1;
        }
        return c;
    }
}
