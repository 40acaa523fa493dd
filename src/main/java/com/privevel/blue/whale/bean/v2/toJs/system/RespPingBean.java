/*
 * Carries, in one content field, either a single ping time as text or a list of ReturnPingBean
 * entries with the Wi-Fi MAC address.
 */
package com.privevel.blue.whale.bean.v2.toJs.system;

import com.privevel.blue.whale.bean.v1.toServer.ReturnPingBean;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.List;

/**
 * 使用在Ping网和局域网
 */
public class RespPingBean extends RespDataBean {
    public RespPingBean(float ping) {
        // The float becomes its decimal string, e.g. 12.5f gives 12.5, and macAddress stays null.
        this.content = String.valueOf(ping);
    }
    public String macAddress;
    public RespPingBean(List<ReturnPingBean> onlines, String wifiMacAddress) {
        content = onlines;
        this.macAddress = wifiMacAddress;
    }
    public Object content;
}
