/*
 * Locate-tag responses in two shapes: type 0 carries one converted tag, and type 1 carries a
 * converted tag list at scan end. Each constructor nulls the other shape's field, so the receiver
 * can go by type.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.TagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.ArrayList;
import java.util.List;

//寻位
public class RespUHFSearch extends RespDataBean {
    public static final int TYPE_onScanTag = 0;
    public static final int TYPE_onScanEnd = 1;

    public int type;
    //type=0
    public JavaTagInfo tag;
    //type=1
    public List<JavaTagInfo> tagList;

    //type=0
    public RespUHFSearch(TagInfo tag) {
        this.type = TYPE_onScanTag;
        if (tag != null) {
            this.tag = new JavaTagInfo(tag);
        }
        tagList = null;
    }

    //type=1
    public RespUHFSearch(List<TagInfo> list) {
        this.type = TYPE_onScanEnd;
        tag = null;
        // A null input list leaves tagList null rather than empty.
        if (list != null) {
            tagList = new ArrayList<>();
            for (TagInfo tag : list) {
                this.tagList.add(new JavaTagInfo(tag));
            }
        }
    }


}
