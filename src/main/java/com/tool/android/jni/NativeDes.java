/*
 * Exposes native string encrypt and decrypt from the native-des library, loaded at class
 * initialisation.
 */
package com.tool.android.jni;

public class NativeDes {
    static {
        System.loadLibrary("native-des");
    }

    public static native String encrypt(String str);
    public static native String decrypt(String str);
}
