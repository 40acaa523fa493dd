/*
 * Data payload holding a string sent in URL-encoded form, decoded as UTF-8 when the object is
 * built.
 */
package com.privevel.blue.whale.bean.v2.toJs;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 数据类型是字符串类型(encodeURIComponent)
 */
public class RespContentDataBean extends RespDataBean {
    private static final String ENCODING_NAME = "UTF-8";
    public String content;

    /**
     * Null or empty input leaves content null. "a%20b" becomes "a b", while a bad escape such as
     * "%zz" makes decode throw, and the raw text is kept instead.
     */
    public RespContentDataBean(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                content = URLDecoder.decode(content, ENCODING_NAME);
                this.content = content;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (this.content == null) {
                this.content = content;
            }
        }
    }
}
