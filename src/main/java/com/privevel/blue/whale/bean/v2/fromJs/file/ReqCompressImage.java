package com.privevel.blue.whale.bean.v2.fromJs.file;

public class ReqCompressImage {
    public String url;// 欲压缩图片url

    private int maxWidth;// Number 压缩图片宽度箱型内接尺寸约束. 例如: width=768
    private int minSize;// Number 压缩图片输出最小尺寸(不小于), KB. minValue 和 minSize传其中一个即可
    private int maxHeight;// Number 压缩图片高度箱形内接尺寸约束. 例如: height=768
    private int minValue;// Number 压缩图片输出最小尺寸(不小于), KB. 例如:minValue=200, minValue 和 minSize传其中一个即可
    private int maxSize;// Number 压缩图片输出最大尺寸(不大于), KB. maxValue 和 maxSize传其中一个即可
    private int maxValue;// Number 压缩图片输出最大尺寸(不大于), KB. 例如:maxValue=1024, maxValue 和 maxSize传其中一个即可

    // 最大KB转换为B
    private long getMax(long v, long d) {
        // Zero means unset and takes the default; otherwise KB times 1000, capped at the default:
        // 2048 gives 1000000.
        return v != 0 ? Math.min(d, v * 1000) : d;
    }

    // 最小KB转换为B
    // Note: 压缩结果的最小值, 默认0
    public long getMinSize() {
        // KB times 1000 with no cap, e.g. 200 gives 200000; unset stays 0.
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
        // Default and cap are both 1000000 bytes, e.g. 512 gives 512000.
        return getMax(maxSize, 1000000);
    }

    // 最大值，默认为1M
    // Note: 压缩结果的最大值,小于或等于该值, 默认为1MB
    public long getMaxValue() {
        return getMax(maxValue, 1000000);
    }

    /**
     * Zero means no width limit; getMaxHeight follows the same rule.
     */
    public int getMaxWidth() {
        return maxWidth == 0 ? Integer.MAX_VALUE : maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight == 0 ? Integer.MAX_VALUE : maxHeight;
    }

    public String getUrl() {
        return url;
    }
}
