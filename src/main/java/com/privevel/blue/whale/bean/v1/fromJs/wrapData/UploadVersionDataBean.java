/*
 * Wraps a single UploadVersionBean under one data field.
 */
package com.privevel.blue.whale.bean.v1.fromJs.wrapData;

import com.privevel.blue.whale.bean.v1.fromJs.UploadVersionBean;

/**
 * App 版本信息
 */
public class UploadVersionDataBean {
    public UploadVersionBean data;
}
