/*
 * Scan request whose showBtn text picks the extra buttons to show.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 扫码
 */
public class ReqScanCodeBean {
    public static final String SHOW_IMAGE = "image";
    public static final String SHOW_VOICE = "voice";
    public static final String SHOW_INPUT = "input";

    /** 扫码类型 */@Deprecated
    public int scanType;

    /** 内容按钮（image：照片按钮；voice：语音按钮；input：输入按钮） */
    public String showBtn;

    public boolean showImage() {
        // contains matches substrings, so "image,voice" turns on both image and voice.
        return showBtn != null && showBtn.contains(SHOW_IMAGE);
    }

    public boolean showVoice() {
        return showBtn != null && showBtn.contains(SHOW_VOICE);
    }

    public boolean showInput() {
        // Returns true whatever showBtn holds.
        return true;
    }
}
