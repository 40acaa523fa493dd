/*
 * Connects GuideActivity's view fields to the inflated hierarchy and clears them again. The
 * constructor looks up the pager and the indicator container by id and casts each one, and unbind
 * nulls both fields so the activity stops holding the views.
 */
package com.privevel.blue.whale.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;

public class GuideActivity_ViewBinding implements Unbinder {
  public GuideActivity activity;

  public GuideActivity_ViewBinding(GuideActivity activity, View view) {
    this.activity = activity;
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    activity.indicatorLayout = Utils.findRequiredViewAsType(view, R.id.indicator_layout, "field 'indicatorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds the reference already null and throws, so each binding can be released
    // only once.
    GuideActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.viewPager = null;
    activity.indicatorLayout = null;
  }
}
