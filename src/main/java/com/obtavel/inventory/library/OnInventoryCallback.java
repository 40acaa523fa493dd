package com.obtavel.inventory.library;

import java.util.List;

/**
 * Inventory listener: progress reports each epc, tid and rssi as they are read, while result,
 * pause and end pass InventoryTagInfo lists.
 */
public interface OnInventoryCallback {

    /**
     * 盘点进度返回
     * @param epc
     * @param tid
     * @param rssi
     */
    void onInventoryProgress(String epc, String tid, int rssi);
    /**
     * 盘点结果返回
     * @param tagInfos
     */
    void onInventoryResult(List<InventoryTagInfo> tagInfos);

    /**
     * 盘点读取数量返回
     * @param count
     * @param length
     * @param diff
     */
    void onInventoryCount(int count,int length,int diff);

    /**
     * 盘点暂停返回结果
     * @param tagInfos
     */
    void onInventoryPause(List<InventoryTagInfo> tagInfos);

    /**
     * 盘点结束返回结果
     * @param tagInfos
     */
    void onInventoryEnd(List<InventoryTagInfo> tagInfos);
}
