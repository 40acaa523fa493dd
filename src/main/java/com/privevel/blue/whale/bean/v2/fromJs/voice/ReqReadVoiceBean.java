/*
 * Carries the text that a JavaScript voice read request supplies.
 */
package com.privevel.blue.whale.bean.v2.fromJs.voice;

public class ReqReadVoiceBean {
    public String content;  //文本
}
