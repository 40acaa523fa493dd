/*
 * Shows a four-page introductory pager on first launch, or goes straight to MainActivity when the
 * settings store reports the app as already installed. onCreate makes that choice. On the guide
 * path, initPages inflates the layout, looks up the views, fills the page array and attaches the
 * pager adapter. It then builds one indicator dot per page, and a page-change listener keeps the
 * dot selection matching the visible page.
 */
package com.privevel.blue.whale.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import adapter.GuidePagerAdapter;
import com.privevel.blue.whale.core.R;
import com.tool.android.global.BaseActivity;
import guide.GuidePage;
import app.settings.SettingsStore;
import app.util2.LogUtil;
import app.util2.StatusBarUtils;

public class GuideActivity extends BaseActivity {
    public final int pageCount = 4;
    /**
     * Filled in initPages. Only the entry at index 3 gets true as its final constructor argument.
     */
    public final GuidePage[] pages = new GuidePage[4];
    /**
     * One dot per page, created in initPages. The first dot starts selected, and the listener then
     * moves the selection to match the current page.
     */
    public ImageView[] indicators;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;

    public final void initViews() {
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean alreadyInstalled = SettingsStore.getInstance(this).isAlreadyInstall();
        LogUtil.info("GuideActivity", "isAlreadyInstall: " + alreadyInstalled);
        // When already installed, open MainActivity and finish. The return skips setContentView,
        // so no guide views are ever created.
        if (alreadyInstalled) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        StatusBarUtils.applyStyle(this);
        initPages();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    public final void initPages() {
        // The layout must be set before initViews, because findViewById returns null until the
        // views exist.
        setContentView(R.layout.activity_guide);
        initViews();
        this.pages[0] = new GuidePage(R.mipmap.guide_bg1, R.mipmap.guide1, R.string.guide_1, R.string.guide_1_describe, false);
        this.pages[1] = new GuidePage(R.mipmap.guide_bg2, R.mipmap.guide2, R.string.guide_2, R.string.guide_2_describe, false);
        this.pages[2] = new GuidePage(R.mipmap.guide_bg1, R.mipmap.guide3, R.string.guide_3, R.string.guide_3_describe, false);
        this.pages[3] = new GuidePage(R.mipmap.guide_bg1, R.mipmap.guide4, R.string.guide_4, R.string.guide_4_describe, true);
        this.viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), 0, this.pages));
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selects only the dot whose index equals the new page. For example, on page 2
                // dots 0, 1 and 3 are cleared and dot 2 is set.
                int i2 = 0;
                while (i2 < GuideActivity.this.indicators.length) {
                    GuideActivity.this.indicators[i2].setSelected(i2 == i);
                    i2++;
                }
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, giving 20 px of space on each side of every dot.
        layoutParams.setMargins(20, 0, 20, 0);
        this.indicators = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.indicator_cycle);
            imageView.setSelected(i == 0);
            this.indicators[i] = imageView;
            this.indicatorLayout.addView(imageView);
        }
    }
}
