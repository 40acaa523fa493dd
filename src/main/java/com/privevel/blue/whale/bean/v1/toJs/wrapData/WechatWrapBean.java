/*
 * Pairs a success flag with a UserInfoBean, stored in the field named msg, both taken unchanged
 * from the constructor.
 */
package com.privevel.blue.whale.bean.v1.toJs.wrapData;

import app.bean.JsonBean2;
import com.tool.wechat.bean.UserInfoBean;

public class WechatWrapBean extends JsonBean2 {

    public boolean success;
    public UserInfoBean msg;

    public WechatWrapBean(boolean success, UserInfoBean msg) {
        this.success = success;
        this.msg = msg;
    }
}
