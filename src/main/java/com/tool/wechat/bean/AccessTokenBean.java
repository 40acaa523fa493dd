/*
 * Plain holder of two public strings, with no behaviour of its own.
 */
package com.tool.wechat.bean;

/**
 * 通过code换取access_token接口的返回数据
 */
public class AccessTokenBean {
    public String access_token;//接口调用凭证
    public String openid;
}
