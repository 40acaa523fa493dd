/*
 * Builds a horizontal tab bar whose tabs share the width equally. Each tab shows a title, an icon
 * string and a badge, inflated from item_typeface. setTab creates one TabHolder per TabInfo and
 * adds its view. setTabSelectedListener must be called afterwards, because it and setBadge do
 * nothing while tabs is null or empty. A click goes through selectTab, which updates currentIndex,
 * notifies the listener and recolours all tabs. Below Android O the icon font is loaded from
 * assets in initView and applied to each icon view by hand.
 */
package com.tool.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tool.view.R;

import callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util2.AssetUtil;

public class TypefaceNavigation extends LinearLayout {
    public TypefaceNavigation(Context context) {
        super(context);
        initView();
    }

    public TypefaceNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TypefaceNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // 定义等宽的属性
    public LayoutParams tabParams;
    /**
     * Null until setTab runs; replaced by a new list on each setTab call.
     */
    public List<TabHolder> tabs;
    /**
     * Only set below Android O; stays null otherwise.
     */
    public Typeface iconTypeface;

    /**
     * Updated by selectTab before the listener runs, so a listener can read the new value through
     * getCurrentIndex.
     */
    public int currentIndex;

    /**
     * 分页数据类
     */
    public static class TabInfo {

        public String title;
        public String iconText;
        public int badgeCount;

        public TabInfo(String title, String iconText, int badgeCount) {
            this.title = title;
            this.iconText = iconText;
            this.badgeCount = badgeCount;
        }

        /**
         * Resolves both strings at construction and starts with no badge.
         */
        public TabInfo(Context context, int titleResId, int iconResId) {
            this.title = context.getString(titleResId);
            this.iconText = context.getString(iconResId);
            this.badgeCount = 0;
        }

        /**
         * Each factory pairs a title string with an icon string that is displayed in the icon
         * font.
         */
        public static TabInfo createHomeTab(Context context) {
            return new TabInfo(context, R.string.title_home, R.string.icon_font_home);
        }

        public static TabInfo createNewsTab(Context context) {
            return new TabInfo(context, R.string.title_news, R.string.icon_font_news);
        }

        public static TabInfo createContactsTab(Context context) {
            return new TabInfo(context, R.string.title_contacts, R.string.icon_font_contacts);
        }

        public static TabInfo createMyTab(Context context) {
            return new TabInfo(context, R.string.title_my, R.string.icon_font_my);
        }
    }

    /**
     * 分页
     */
    public class TabHolder {
        public View itemView;
        public TextView titleView;
        public TextView iconView;
        public TextView badgeView;

        /**
         * Inflating with a null root drops the XML root's layout params; setTab supplies tabParams
         * when adding the view. The class is non-static because it needs the outer view's context
         * and typeface.
         */
        public TabHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_typeface, null);
            titleView = itemView.findViewById(R.id.title_tv);
            iconView = itemView.findViewById(R.id.icon_tv);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // 低版本需要手动加载. 8.0 定义了自动加载自定义字体的功能
                iconView.setTypeface(getIconTypeface(TypefaceNavigation.this));
            }
            badgeView = itemView.findViewById(R.id.badge_tv);
        }

        /**
         * For example, 150 shows "99+", 5 shows "5", and 0 or a negative count clears the text and
         * hides the badge.
         */
        public void setBadge(int count) {
            String text;
            if (count > 99)
                text = "99+";
            else if (count <= 0)
                text = "";
            else text = String.valueOf(count);
            badgeView.setText(text);
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }

        public void bind(TabInfo tabInfo) {
            // 设置标题
            titleView.setText(tabInfo.title);
            // 设置图标
            iconView.setText(tabInfo.iconText);
            // 设置角标
            setBadge(tabInfo.badgeCount);
        }

        /**
         * The argument is a colour resource id, resolved here, not a colour value.
         */
        public void setTextColor(int colorResId) {
            Context context = getContext();
            titleView.setTextColor(context.getResources().getColor(colorResId));
            iconView.setTextColor(context.getResources().getColor(colorResId));
        }
    }

    /**
     * Returns null on Android O and above, where initView never loads the font.
     */
    public static Typeface getIconTypeface(TypefaceNavigation nav) {
        return nav.iconTypeface;
    }

    /**
     * 初始化
     */
    public final void initView() {
        // Runs from each constructor before any tabs exist.
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.layer_navigation);
        // 定义等分父容器
        tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Every tab gets weight 1 with the same width spec, so n tabs each take 1/n of the bar.
        tabParams.weight = 1;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 低版本需要手动加载. 8.0 定义了自动加载自定义字体的功能
            iconTypeface = AssetUtil.loadFont(getContext(), "iconfont.ttf");
        }
    }

    /**
     * 设置角标提示数量
     *
     * @param position 角标的位置
     * @param count    提示数量
     */
    public void setBadge(int position, int count) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        // position must be within tabs, or the list lookup throws.
        TabHolder tabHolder = tabs.get(position);
        tabHolder.setBadge(count);
    }

    /**
     * 分页选中改变事件
     *
     * @param selectedColorResId   选中分页文字颜色
     * @param normalColorResId    未选中分页文字颜色
     * @param listener 事件监听回调
     */
    public void setTabSelectedListener(int selectedColorResId, int normalColorResId, OnItemClickListener<Integer> listener) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        // All tabs start in the normal colour; none shows the selected colour until a click or
        // setCurrentIndex.
        for (int i = 0; i < tabs.size(); i++) {
            TabHolder tab = tabs.get(i);
            tab.setTextColor(normalColorResId);
            // The lambda needs an effectively final copy of the loop index.
            final int position = i;
            tab.itemView.setOnClickListener(view -> {
                selectTab(position, listener, selectedColorResId, normalColorResId, view);
            });
        }
    }

    private void selectTab(int position, OnItemClickListener<Integer> listener, int selectedColorResId, int normalColorResId, View view) {
        currentIndex = position;
        listener.onItemClick(view, position);
        // Every tab is recoloured, so the previous selection goes back to the normal colour.
        for (int j = 0; j < tabs.size(); j++) {
            TabHolder holder = tabs.get(j);
            holder.setTextColor((j == position) ? selectedColorResId : normalColorResId);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // performClick runs the listener that setTabSelectedListener installed. Without one, only
        // currentIndex changes and no colours update.
        if (tabs != null && tabs.size() > currentIndex) {
            this.currentIndex = currentIndex;
            tabs.get(currentIndex).itemView.performClick();
        }
    }

    /**
     * 设置分页数据
     *
     * @param list 分页数据列表
     */
    public void setTab(List<TabInfo> list) {
        // Old tab views and their click listeners are discarded, so the selection listener has to
        // be set again after each call.
        tabs = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TabInfo info = list.get(i);
            TabHolder holder = new TabHolder();
            holder.bind(info);
            tabs.add(holder);
            addView(holder.itemView, tabParams);
        }
    }

}
