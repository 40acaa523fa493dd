/*
 * Wraps a list of inventory tag records as converted beans for the receiver. The list is always
 * created, so a null input gives an empty list, and a null entry becomes an all-default bean.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.InventoryTagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.ArrayList;
import java.util.List;

public class RespUHFInventoryResult extends RespDataBean {
    public List<JavaInventoryTagInfo> tagList;

    public RespUHFInventoryResult(List<InventoryTagInfo> list) {
        this.tagList = new ArrayList<>();
        if (list != null) {
            for (InventoryTagInfo tag : list) {
                this.tagList.add(new JavaInventoryTagInfo(tag));
            }
        }
    }
}
