/*
 * Image-choosing request whose sourceType selects camera or album, defaulting to album.
 */
package com.privevel.blue.whale.bean.v2.fromJs.chat;

public class ReqChooseImageBean {
    public static final int MAX_EDGE_SIZE = Integer.MAX_VALUE;
    public static final int MAX_FILE_SIZE = Integer.MAX_VALUE;
    private static final String SOURCE_CAMERA = "camera";
    private static final String SOURCE_ALBUM = "album";
    public String sourceType = SOURCE_ALBUM;
    private int count;

    public boolean isCamera() {
        return SOURCE_CAMERA.equals(sourceType);
    }

    public boolean isAlbum() {
        return SOURCE_ALBUM.equals(sourceType);
    }

    public int getCount() {
        // An unset or zero count is replaced by 9 and stored, so later calls also return 9;
        // negative values pass through unchanged.
        if (0 == count) {
            count = 9;
        }
        return count;
    }
}
