/*
 * Loads the native yuvutil library when the class initializes, which the static native
 * yuvCropScale method needs before it can run.
 */
package com.tool.libyuv;

public class YuvUtil {
    static {
        System.loadLibrary("yuvutil");
    }

    public native static void yuvCropScale(
            byte[] src_i420_data, int width, int height, byte[] dst_i420_data,
            boolean mirror, int crop_x, int crop_y,
            int crop_width, int crop_height, int scale_width, int scale_height
    );
}
