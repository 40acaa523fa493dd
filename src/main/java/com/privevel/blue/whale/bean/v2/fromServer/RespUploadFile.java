package com.privevel.blue.whale.bean.v2.fromServer;

import com.google.gson.JsonElement;

//文件上传时，返回信息的数据结构
public class RespUploadFile extends RespServer<JsonElement> {
}
