/*
 * Copies a scanned tag's SKU, EPC, TID and RSSI into public fields of a response bean. A null
 * source leaves the strings null and rssi 0.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.TagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class JavaTagInfo extends RespDataBean {
    public String sku;
    public String epc;
    public String tid;
    public int rssi;

    public JavaTagInfo(TagInfo tag) {
        if (tag == null) {
            return;
        }
        this.sku = tag.getSku();
        this.epc = tag.getEpc();
        this.tid = tag.getTid();
        this.rssi = tag.getRssi();
    }
}
