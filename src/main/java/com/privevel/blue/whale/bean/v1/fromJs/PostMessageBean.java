/*
 * Flat record extending JsonBean2 that mixes three kinds of fields. Message fields are title,
 * content, time, link and the read flag. Call fields are func, data and header. Token fields are
 * key, accessToken and refreshToken.
 */
package com.privevel.blue.whale.bean.v1.fromJs;

import app.bean.JsonBean2;

public class PostMessageBean extends JsonBean2 {
    public int num;
    /**消息类型*/
    public String type;
    public String userid;
    /**
     * 标题
     */
    public String title;
    /**
     * 消息内容
     */
    public String content;
    /**
     * 时间戳
     */
    public String time;
    /**
     * 消息链接
     */
    public String link;
    /**消息是否已读*/
    public boolean isRead;
    public String id;
    public String sender;
    /**
     * 调用方法
     */
    public String func;
    /**
     * 参数
     */
    public String data;
    /**
     * Typed as Object, so a header of any shape can be held here.
     */
    public Object header;
    /**Token和刷新Token*/
    public String key;
    public String url;
    public String accessToken;
    public String refreshToken;
    public String siteUrl;
    /**
    * 通讯事件
    * */
    public String event;
}
