/*
 * Response for the end of a direct scan, always of type 1, carrying the scanned tags as converted
 * beans.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.TagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

import java.util.ArrayList;
import java.util.List;

//直接扫描
public class RespUHFScanEnd extends RespDataBean {
    public static final int TYPE_onScanEnd = 1;

    public int type;
    public List<JavaTagInfo> tagList;

    public RespUHFScanEnd(List<TagInfo> list) {
        this.type = TYPE_onScanEnd;
        // Unlike several other list responses here, a null input leaves tagList null instead of
        // empty.
        if (list != null) {
            tagList = new ArrayList<>();
            for (TagInfo tag : list) {
                this.tagList.add(new JavaTagInfo(tag));
            }
        }
    }
}
