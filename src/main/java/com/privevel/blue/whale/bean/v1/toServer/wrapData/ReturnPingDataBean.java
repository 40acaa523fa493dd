/*
 * Packs a list of ReturnPingBean into one JSON string with Gson, held in data beside the given MAC
 * address.
 */
package com.privevel.blue.whale.bean.v1.toServer.wrapData;

import com.google.gson.Gson;
import app.bean.JsonBean2;
import com.privevel.blue.whale.bean.v1.toServer.ReturnPingBean;

import java.util.List;

public class ReturnPingDataBean extends JsonBean2 {
    public String data;
    public String macAddress;

    public ReturnPingDataBean(List<ReturnPingBean> returnPingBeanList, String mac){
        Gson gson = new Gson();
        data = gson.toJson(returnPingBeanList);
        macAddress = mac;
    }
}
