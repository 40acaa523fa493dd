/*
 * Request carrying only a path and a token string.
 */
package com.privevel.blue.whale.bean.v2.fromJs.chat;

public class ReqTranslateTextBean {
    public String path;
    public String token;
}
