package com.zbar.lib;

/**
 * Stand-in for the zbar JNI decoder (native library for Android devices only). Without the native
 * decoder no frame decodes: every call answers null.
 */
public class ZbarManager {
    public String decode(byte[] data, int width, int height, boolean crop, int x, int y, int cropWidth, int cropHeight) {
        return null;
    }
}
