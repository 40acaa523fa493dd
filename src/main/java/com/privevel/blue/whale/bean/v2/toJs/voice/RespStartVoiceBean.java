/*
 * Response data object that carries a single content string, set once by its constructor.
 */
package com.privevel.blue.whale.bean.v2.toJs.voice;

import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class RespStartVoiceBean extends RespDataBean {
  public String content;
  public RespStartVoiceBean(String content) {
    this.content = content;
  }
}
