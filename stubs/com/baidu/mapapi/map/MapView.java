/*
 * Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView, not served; the real one
 * renders map tiles natively). A plain view holding the BaiduMap state; it draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }
}
