/*
 * Public-field holder for a user's profile values and an error code.
 */
package com.tool.wechat.bean;

import com.google.gson.Gson;

/**
 * 获取用户信息openid,nickname,sex,province,city,country,headimgurl,unionid
 */
public class UserInfoBean {
    public int errCode;
    public String unionid;//用户统一标识
    public String openid;//用户的唯一标识
    public String nickname;//用户昵称
    public int sex;//用户性别
    public String headimgurl;//用户头像
    public String province;//用户个人资料填写的省份
    public String city;//普通用户个人资料填写的城市
    public String country;//国家
    public String language;//用户的语言

    /**
     * Serializes every field to JSON with a new Gson, so logging an instance prints its values; by
     * default Gson leaves out null fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
