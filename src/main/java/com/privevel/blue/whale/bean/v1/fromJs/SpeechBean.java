package com.privevel.blue.whale.bean.v1.fromJs;

/**
 * describe: 语音识别与合成
 */
public class SpeechBean {
    /**
     * 启动语音识别
     */
    public static final int TYPE_ASR_START = 0;
    /**
     * 停止语音识别
     */
    public static final int TYPE_ASR_STOP = 1;
    /**
     * 合成语音
     */
    public static final int TYPE_TTS = 2;
    /**
     * 启动语音流识别
     */
    public static final int TYPE_ASR_REAL_TIME = 3;
    /***
     0 启动语音识别
     1 停止语音识别
     2 合成语音
     3 启动语音流识别
     */
    public int type;
    /**
     语音识别后文本或合成语音文本
     */
    public String text;
}
