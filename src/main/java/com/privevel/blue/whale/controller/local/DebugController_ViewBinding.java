/*
 * Connects DebugController's log panel views to the inflated hierarchy and wires three controls:
 * the more icon refreshes the log, the close control collapses it, and the floating button toggles
 * the content. unbind reverses this. It nulls the controller's view fields and removes each
 * listener so the views no longer reference the controller.
 */
package com.privevel.blue.whale.controller.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;
import com.tool.text.SpannableTextView;

public class DebugController_ViewBinding implements Unbinder {
  public DebugController activity;

  /**
   * These three View fields keep the clicked views so that unbind can detach their listeners,
   * because the listeners capture the controller.
   */
  public View moreView;

  public View closeView;

  public View fabView;

  public DebugController_ViewBinding(final DebugController activity, View view) {
    this.activity = activity;
    activity.logContainer = Utils.findRequiredView(view, R.id.log_container, "field 'logContainer'");
    activity.logContentLayout = Utils.findRequiredView(view, R.id.log_content_layout, "field 'logContentLayout'");
    View view1;
    // One lookup serves both the moreIv field and the refreshLog click. castView then checks that
    // the view is an ImageView, so a different widget under this id fails at bind time.
    view1 = Utils.findRequiredView(view, R.id.log_more_iv, "field 'moreIv' and method 'refreshLog'");
    activity.moreIv = Utils.castView(view1, R.id.log_more_iv, "field 'moreIv'", ImageView.class);
    moreView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.refreshLog();
      }
    });
    activity.scrollView = Utils.findRequiredViewAsType(view, R.id.log_scroll_view, "field 'scrollView'", ScrollView.class);
    activity.logTextView = Utils.findRequiredViewAsType(view, R.id.log_tv, "field 'logTextView'", SpannableTextView.class);
    View view2;
    view2 = Utils.findRequiredView(view, R.id.log_close_tv, "method 'collapseLog'");
    closeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.collapseLog();
      }
    });
    View view3;
    view3 = Utils.findRequiredView(view, R.id.log_fab, "method 'toggleContent'");
    fabView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.toggleContent();
      }
    });
  }

  @Override
  public void unbind() {
    // The null check guards the whole method: on a second call it throws before the view fields,
    // already null by then, are touched.
    DebugController activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.logContainer = null;
    activity.logContentLayout = null;
    activity.moreIv = null;
    activity.scrollView = null;
    activity.logTextView = null;

    moreView.setOnClickListener(null);
    moreView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
