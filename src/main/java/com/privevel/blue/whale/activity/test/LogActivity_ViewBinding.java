/*
 * Binds LogActivity's two text views and its back control to the given root view. Clicks on the
 * back control go through a debouncing listener into activity.back(). unbind clears the text
 * fields, detaches that listener and drops the kept view reference.
 */
package com.privevel.blue.whale.activity.test;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;

public class LogActivity_ViewBinding implements Unbinder {
  public LogActivity activity;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  public View backView;

  public LogActivity_ViewBinding(LogActivity activity, View view) {
    this.activity = activity;
    activity.pathTv = Utils.findRequiredViewAsType(view, R.id.path_tv, "field 'pathTv'", TextView.class);
    activity.contentTv = Utils.findRequiredViewAsType(view, R.id.content_tv, "field 'contentTv'", TextView.class);
    View view1;
    view1 = Utils.findRequiredView(view, R.id.back_iv, "method 'back'");
    backView = view1;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not call
    // back() twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.back();
      }
    });
  }

  @Override
  public void unbind() {
    LogActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.pathTv = null;
    activity.contentTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
