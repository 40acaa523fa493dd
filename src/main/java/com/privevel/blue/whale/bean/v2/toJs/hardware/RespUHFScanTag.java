/*
 * Response for one tag seen during a scan, always of type 0, pairing the converted tag with the
 * caller's SKU count. A null tag leaves the tag field null.
 */
package com.privevel.blue.whale.bean.v2.toJs.hardware;

import com.obtavel.inventory.library.TagInfo;
import com.privevel.blue.whale.bean.v2.toJs.RespDataBean;

//扫描标签
public class RespUHFScanTag extends RespDataBean {
    public static final int TYPE_onScanTag = 0;
    public int type;
    public JavaTagInfo tag;
    public int skuCount;

    public RespUHFScanTag(TagInfo tag, int skuCount) {
        this.type = TYPE_onScanTag;
        if (tag != null) {
            this.tag = new JavaTagInfo(tag);
        }
        this.skuCount = skuCount;
    }
}
