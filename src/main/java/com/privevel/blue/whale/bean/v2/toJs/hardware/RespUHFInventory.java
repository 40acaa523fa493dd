/*
 * Builds inventory-sorting and stock-take responses whose type field selects which fields carry
 * data: counts for type 0, one tag and SKU for type 1, and a converted tag list for types 2 to 4.
 * The first two constructors fix their own type, while the list constructor takes the type from
 * the caller.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.InventoryTagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.ArrayList;
import java.util.List;

//整理库存、盘点
public class RespUHFInventory extends RespDataBean {
    public static final int TYPE_onInventoryCount = 0;
    public static final int TYPE_onInventoryProgress = 1;
    public static final int TYPE_onInventoryPause = 2;
    public static final int TYPE_onInventoryEnd = 3;
    public static final int TYPE_onInventoryResult = 4;

    public int type;//状态码:0:扫描的时候，1:分别为进度, 2:暂停的结果, 3:强制结束, 4:完成的结果
    //type=0
    public int tagCount;
    public int skuCount;
    public int shelfCount;
    //type=1
    public String tag;
    public String sku;
    //type=2,3,4
    public List<JavaInventoryTagInfo> tagList;

    //type=0
    public RespUHFInventory(int tagCount, int skuCount, int shelfCount) {
        type = TYPE_onInventoryCount;
        this.tagCount = tagCount;
        this.skuCount = skuCount;
        this.shelfCount = shelfCount;
    }

    //type=1
    public RespUHFInventory(String tag, String sku, int progress) {
        type = TYPE_onInventoryProgress;
        this.tag = tag;
        this.sku = sku;
        // Progress has no field of its own, so it travels in tagCount, and a receiver of type 1
        // reads it from there.
        this.tagCount = progress;
    }

    //type=2,3,4
    public RespUHFInventory(int type, List<InventoryTagInfo> list) {
        this.type = type;
        // The list is always created, so a null input gives an empty tagList.
        this.tagList = new ArrayList<>();
        if (list != null) {
            for (InventoryTagInfo tag : list) {
                this.tagList.add(new JavaInventoryTagInfo(tag));
            }
        }
    }


}
