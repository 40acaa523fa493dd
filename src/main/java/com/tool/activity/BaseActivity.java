/*
 * Base activity whose setContentView(int) builds a TitleBar on the layout's title view, colours it
 * and adds a white back button that finishes the activity; setTitle writes into that bar.
 */
package com.tool.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.tool.view.R;

import ui.titlebar.TitleBar;

abstract public class BaseActivity extends Activity {
    public Activity activity = this;
    public TitleBar titleBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        //标题条
        int dwId = R.id.title;
        titleBar = new TitleBar(this, dwId);
        titleBar.setRootVisible(true);
        int dwBack = R.color.colorAccent;
        titleBar.setBackground(dwBack);
        int dwFore = getResources().getColor(android.R.color.white);
        titleBar.showBack(dwFore, view -> {onBackClick(view);});
    }

    @Override
    public void setTitle(CharSequence title) {
        String str = "";
        if(!TextUtils.isEmpty(title)) {
            str = title.toString();
        }
        // titleBar is created only in setContentView(int), so calling setTitle before it throws
        // NullPointerException; null or empty titles show as empty text.
        titleBar.showTitle(getResources().getColor(android.R.color.white), str);
    }

    private void onBackClick(View view) {
        finish();
    }
}
