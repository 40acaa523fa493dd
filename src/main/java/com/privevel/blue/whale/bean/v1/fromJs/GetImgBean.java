/*
 * Holds image-picking options: a source type for camera or album, and size limits that the getters
 * multiply by 1000. For compress and max size, 0 means unset.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

public class GetImgBean {
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_ALBUM = 1;

    private long compressSize;
    private long maxSize;
    private int minSize;
    /**
     * 设置打开图片的方式。默认为 0
     *
     * 取值：0 | 1
     * 类型：0 打开摄像头
     * 类型：1 打开相册
     */
    public int type;
    //minSize:单位为Kb

    //compressSize:单位为Kb，默认为2147483647

    //maxSize:单位为Kb，默认为2147483647

    public long getCompressSize() {
        //0 表示未设置，返回默认值2147483647
        return compressSize == 0L ? 2147483647L : compressSize * 1000L;
    }

    /**
     * For example, maxSize 500 gives 500000, while an unset 0 gives Integer.MAX_VALUE rather than
     * 0.
     */
    public long getMaxSize() {
        //0 表示未设置，返回默认值2147483647
        return maxSize == 0L ? 2147483647L : maxSize * 1000L;
    }

    /**
     * Has no unset default, so 0 yields 0, and 20 yields 20000.
     */
    public long getMinSize() {
        return minSize*1000;
    }

    public boolean isAlbum(){
        return TYPE_ALBUM == type;
    }

    public boolean isCamera(){
        // Compares against 0, the value of TYPE_CAMERA and also the default of an unset type.
        return type == 0;
    }

    public void setCompressSize(int compressSize) {
        this.compressSize = compressSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }
}
