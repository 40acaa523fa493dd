/*
 * Picks the coordinate system for a location request, falling back to wgs84.
 */
package com.privevel.blue.whale.bean.v2.fromJs.system;

import android.text.TextUtils;

/**
 * 调用BD地图设置
 */
public class ReqBDGpsBean {

    private static final String COOR_TYPE_GCJ02 = "gcj02";
    private static final String COOR_TYPE_BD09ll = "bd09ll";
    private static final String COOR_TYPE_BD09 = "bd09";
    private static final String COOR_TYPE_WGS84 = "wgs84";

    public static final String DEFAULT = COOR_TYPE_WGS84;

    /** 坐标系 */
    public String coorType;
    /** 是否需要wifi */
    public boolean needWifi = false;

    /**
     * Only the exact lowercase values bd09, bd09ll and gcj02 pass through. For example, "GCJ02",
     * "", null or "wgs84" all return DEFAULT.
     */
    public String getCoorType() {
        if (!TextUtils.isEmpty(coorType)) {
            if (COOR_TYPE_BD09.equals(coorType) || COOR_TYPE_BD09ll.equals(coorType)) {
                return this.coorType;
            }
            if (COOR_TYPE_GCJ02.equals(coorType)) {
                return this.coorType;
            }
        }
        return DEFAULT;
    }
}
