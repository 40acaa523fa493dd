/*
 * Binds GuideFragment's image, title, description and start button to the page's root view by id
 * and casts each one; unbind nulls all four fields.
 */
package com.privevel.blue.whale.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;

public class GuideFragment_ViewBinding implements Unbinder {
  public GuideFragment fragment;

  public GuideFragment_ViewBinding(GuideFragment fragment, View view) {
    // Each lookup throws if its id is missing or the view has another type, so a layout that lacks
    // any of the four views fails at bind time rather than on first use.
    this.fragment = fragment;
    fragment.contentIv = Utils.findRequiredViewAsType(view, R.id.content_iv, "field 'contentIv'", ImageView.class);
    fragment.titleTv = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'titleTv'", TextView.class);
    fragment.detailTv = Utils.findRequiredViewAsType(view, R.id.describe_tv, "field 'detailTv'", TextView.class);
    fragment.startBtn = Utils.findRequiredViewAsType(view, R.id.start_btn, "field 'startBtn'", Button.class);
  }

  @Override
  public void unbind() {
    // Throws on a second unbind, since the first call has already cleared the fragment reference.
    GuideFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.contentIv = null;
    fragment.titleTv = null;
    fragment.detailTv = null;
    fragment.startBtn = null;
  }
}
