/*
 * Looks up the fragment's three required views by id, assigns them to its fields, and throws if
 * any is missing or of the wrong type. unbind sets those fields to null and refuses to run twice.
 */
package com.privevel.blue.whale.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevel.blue.whale.controller.local.WebBusiness;
import com.privevel.blue.whale.core.R;
import com.tool.navigation.TypefaceNavigation;

public class WebFragment_ViewBinding implements Unbinder {
  public WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.webBusiness = Utils.findRequiredViewAsType(source, R.id.webbusiness, "field 'webBusiness'", WebBusiness.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", TypefaceNavigation.class);
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webBusiness = null;
    target.progressBar = null;
    target.navigation = null;
  }
}
