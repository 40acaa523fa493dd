/*
 * A ViewPager subclass with only the single-Context constructor, adding no behaviour of its own.
 */
package com.tool.image.gallary;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片切换页面
 */
public class ImageViewPager extends ViewPager {
    public ImageViewPager(Context context) {
        super(context);
    }
}
