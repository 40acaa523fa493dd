package com.privevel.blue.whale.bean.v2.toJs;

import com.privevel.blue.whale.bean.base.JsonBean;

/**
 * json 的 data 字段
 */
public abstract class RespDataBean extends JsonBean {
}
