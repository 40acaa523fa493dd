/*
 * Adds a hidden badge view to each item of a bottom navigation bar. initBadges finds the menu view
 * as the first child, inflates menu_badge into every item view, and stores the badge's TextView as
 * that item's tag for later lookup. inflateMenu rebuilds the items, so it runs initBadges again
 * afterwards.
 */
package com.tool.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tool.view.R;

public class NavigationWithBadge extends BottomNavigationView {
    public NavigationWithBadge(Context context) {
        super(context);
        initBadges();
    }

    public NavigationWithBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBadges();
    }

    public NavigationWithBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBadges();
    }

    public final void initBadges()
    {
        // Casting the first child assumes the menu view sits at index 0; a null child, as when
        // nothing is laid out yet, skips the whole step.
        BottomNavigationMenuView navigationView = (BottomNavigationMenuView) getChildAt(0);
        if (navigationView != null) {
            int itemNumbers = navigationView.getChildCount();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // 遍历每一个图标, 添加对应的气泡提示框到图标上去
            for (byte i = 0; i < itemNumbers; i++) {
                BottomNavigationItemView menuItem = (BottomNavigationItemView) navigationView.getChildAt(i);
                // Passing the menu view with attachToRoot false gives the badge layout params from
                // that parent, while addView below attaches it to the item instead.
                View badge = layoutInflater.inflate(R.layout.menu_badge, navigationView, false);
                TextView badgeTv = badge.findViewById(R.id.badge_tv);
                // 添加
                menuItem.addView(badge);
                // 记录下, 以便后续使用
                menuItem.setTag(badgeTv);
                badgeTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重新加载Menu后, 需要重新添加气泡提示框.
     */
    @Override
    public void inflateMenu(int menuRes) {
        // The superclass rebuilds the item views for the new menu, so badges have to be added
        // after it returns.
        super.inflateMenu(menuRes);
        initBadges();
    }

}
