/*
 * Fills three of ZbarActivity's view fields from a root view and gives the back and torch views
 * debounced click listeners that call onBack and toggleFlash. The clickable views are kept so
 * unbind can detach their listeners. unbind clears the activity's fields and may run only once per
 * binding.
 */
package com.tool.zbar.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tool.zbar.R;

public class ZbarActivity_ViewBinding implements Unbinder {
  public ZbarActivity target;

  public View backView;

  public View torchView;

  public ZbarActivity_ViewBinding(final ZbarActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the described field when the id is missing
    // or the view is of another type, so a layout change surfaces here at bind time.
    target.scanContainer = Utils.findRequiredViewAsType(source, R.id.scan_container, "field 'scanContainer'", FrameLayout.class);
    target.firstImage = Utils.findRequiredViewAsType(source, R.id.image1, "field 'firstImage'", ImageView.class);
    target.secondImage = Utils.findRequiredViewAsType(source, R.id.image2, "field 'secondImage'", ImageView.class);
    View view;
    // The back view is bound only for its click handler; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.torch_iv, "method 'switchTorch'");
    torchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on cast to ImageView, as toggleFlash expects.
        target.toggleFlash(Utils.castParam(v, "doClick", 0, "toggleFlash", 0, ImageView.class));
      }
    });
  }

  @Override
  public void unbind() {
    ZbarActivity target = this.target;
    // target is read and nulled before anything else, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanContainer = null;
    target.firstImage = null;
    target.secondImage = null;

    // Dropping the listeners stops the views from holding the anonymous handlers, which reference
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    torchView.setOnClickListener(null);
    torchView = null;
  }
}
