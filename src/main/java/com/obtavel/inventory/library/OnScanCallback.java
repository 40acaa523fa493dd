package com.obtavel.inventory.library;

import java.util.List;

/**
 * Scan listener: tags arrive with a progress value, then onScanEnd gets the list.
 */
public interface OnScanCallback {

    /**
     * 扫码结果返回
     * @param tagInfo
     * @param progress
     */
    void onScanTag(TagInfo tagInfo, int progress);

    /**
     * 扫码结果返回
     * @param infos
     */
   void onScanEnd(List<TagInfo> infos);
}
