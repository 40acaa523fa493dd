/*
 * Builds difference-scan responses in three shapes, chosen by constructor: one converted tag, a
 * converted tag list, or tag and SKU counts. The type field tells the receiver which fields are
 * filled. The count constructor always sets type 3, while the other two take the type from the
 * caller.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.TagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.ArrayList;
import java.util.List;

//扫描差异标签
public class RespUHFDiffInventory extends RespDataBean {
    public static final int TYPE_onInventoryTag = 0;
    public static final int TYPE_onInventoryPause = 1;
    public static final int TYPE_onInventoryEnd = 2;
    public static final int TYPE_onInventoryCount = 3;

    public int type;//分别为 0:逐条, 2:完成的结果, 3:统计
    public JavaTagInfo tag;
    public List<JavaTagInfo> tagList;
    //type=3
    public int tagCount;
    public int skuCount;

    public RespUHFDiffInventory(int type, TagInfo tag) {
        this.type = type;
        if (tag == null) {
            this.tag = null;
        } else {
            this.tag = new JavaTagInfo(tag);
        }
    }

    /**
     * tagList is created before the null check, so a null input yields an empty list rather than
     * null.
     */
    public RespUHFDiffInventory(int type, List<TagInfo> list) {
        this.type = type;
        this.tagList = new ArrayList<>();
        if (list != null) {
            for (TagInfo tag : list) {
                this.tagList.add(new JavaTagInfo(tag));
            }
        }
    }

    public RespUHFDiffInventory(int tagCount, int skuCount) {
        this.type = TYPE_onInventoryCount;
        this.tagCount = tagCount;
        this.skuCount = skuCount;
    }
}
