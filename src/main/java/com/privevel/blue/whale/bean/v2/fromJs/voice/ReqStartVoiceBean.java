/*
 * Speech-to-text start request whose type selects result-only output.
 */
package com.privevel.blue.whale.bean.v2.fromJs.voice;

/**
 * 语音转文字
 */
public class ReqStartVoiceBean {
    private static final int TYPE_RESULT = 0;    //仅返回结果
    private static final int TYPE_PROCESS = 1;   //返回过程
    public int type;                             //返回结果类型，默认为0

    /**
     * True only for type 0, the int default; any other value is false.
     */
    public boolean isOnlyResult() {
        return type == TYPE_RESULT;
    }
}
