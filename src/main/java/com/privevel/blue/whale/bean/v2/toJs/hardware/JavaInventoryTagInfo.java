/*
 * Copies an inventory tag record's shelf, SKU, EPC and score into public fields of a response
 * bean. A null source leaves the strings null and the score 0.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.InventoryTagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

public class JavaInventoryTagInfo extends RespDataBean {
    public String shelf;
    public String sku;
    public String epc;
    public int score;

    public JavaInventoryTagInfo(InventoryTagInfo tag) {
        if (tag == null) {
            return;
        }
        this.shelf = tag.getShelf();
        this.sku = tag.getSku();
        this.epc = tag.getEpc();
        this.score = tag.getScore();
    }
}
