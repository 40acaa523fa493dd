package com.obtavel.inventory.library;

import java.util.List;

/**
 * Search listener: one call per tag, then onSearchEnd gets the list.
 */
public interface OnSearchCallback {

    /**
     * 搜索结果返回
     * @param tagInfo
     */
    void onSearchTag(TagInfo tagInfo);

    /**
     * 搜索
     * @param infos
     */
   void onSearchEnd(List<TagInfo> infos);
}
