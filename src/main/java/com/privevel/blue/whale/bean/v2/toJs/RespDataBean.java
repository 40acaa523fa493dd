package com.privevel.blue.whale.bean.v2.toJs;

import app.bean.JsonBean2;

/**
 * json 的 data 字段
 */
public abstract class RespDataBean extends JsonBean2 {
}
