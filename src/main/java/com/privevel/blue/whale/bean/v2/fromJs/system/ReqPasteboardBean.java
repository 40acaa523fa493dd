/*
 * Carries text content for the clipboard.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

/**
 * 剪贴板内容
 */
public class ReqPasteboardBean {

    public String content;
}
