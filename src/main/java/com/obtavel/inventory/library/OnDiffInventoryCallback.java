package com.obtavel.inventory.library;

import java.util.List;

/**
 * Diff inventory listener; pause and end both hand back the noTagInfos list of TagInfo.
 */
public interface OnDiffInventoryCallback {

    /**
     * 盘点结果返回
     * @param tagInfo
     */
    void onInventoryTag(TagInfo tagInfo);

    /**
     * 盘点读取数量返回
     * @param count
     * @param length
     */
    void onInventoryCount(int count,int length);

    /**
     * 盘点暂停返回结果
     * @param noTagInfos
     */
    void onInventoryPause(List<TagInfo> noTagInfos);

    /**
     * 盘点结束返回结果
     * @param noTagInfos
     */
    void onInventoryEnd(List<TagInfo> noTagInfos);
}
