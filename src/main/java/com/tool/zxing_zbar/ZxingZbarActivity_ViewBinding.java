/*
 * Binds ZxingZbarActivity's views from a root view. Each of the torch view and the three input
 * layouts fills a field and gets a debounced click listener from a single lookup. The viewfinder,
 * preview surface, preview image and button layout are fields only, and the back view only gets a
 * listener. Each clickable view is also held here so unbind can detach its listener. unbind nulls
 * the eight activity fields and all five listeners, and a second call throws.
 */
package com.tool.zxing_zbar;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.zxing.client.android.R;
import com.google.zxing.client.android.ViewfinderView;

public class ZxingZbarActivity_ViewBinding implements Unbinder {
  public ZxingZbarActivity target;

  public View torchView;

  public View manualInputView;

  public View speechInputView;

  public View selectFromAlbumView;

  public View backView;

  /**
   * target is final so the anonymous click handlers can call back into the activity. Each lookup
   * fails with an exception naming the described field or method if the layout lacks that id.
   */
  public ZxingZbarActivity_ViewBinding(final ZxingZbarActivity target, View source) {
    this.target = target;

    View view;
    // One lookup both fills torchButton and gets the click handler, and the same pattern follows
    // for the three input layouts.
    view = Utils.findRequiredView(source, R.id.torch_iv, "field 'torchButton' and method 'switchTorch'");
    // The cast reuses the view just found and raises an exception naming the field if that view is
    // not an ImageView.
    target.torchButton = Utils.castView(view, R.id.torch_iv, "field 'torchButton'", ImageView.class);
    torchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchTorch();
      }
    });
    // Display-only views are bound as typed fields with no listener.
    target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinder_view, "field 'viewfinderView'", ViewfinderView.class);
    target.previewSurface = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewSurface'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.manual_input, "field 'manualInputLayout' and method 'manualInput'");
    target.manualInputLayout = Utils.castView(view, R.id.manual_input, "field 'manualInputLayout'", LinearLayout.class);
    manualInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.speech_input, "field 'speechInputLayout' and method 'startSpeechRecognition'");
    target.speechInputLayout = Utils.castView(view, R.id.speech_input, "field 'speechInputLayout'", LinearLayout.class);
    speechInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSpeechRecognition();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_from_album, "field 'albumLayout' and method 'pickImage'");
    target.albumLayout = Utils.castView(view, R.id.select_from_album, "field 'albumLayout'", LinearLayout.class);
    selectFromAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pickImage();
      }
    });
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'previewImage'", ImageView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'buttonLayout'", LinearLayout.class);
    // Back gets only a click handler and no activity field, like the back view in the other
    // scanner binding.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    ZxingZbarActivity target = this.target;
    // Nulling target first turns any repeated unbind into an exception rather than a silent second
    // pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor assigned on the activity is cleared, so the activity no longer
    // references the views after unbind.
    target.torchButton = null;
    target.viewfinderView = null;
    target.previewSurface = null;
    target.manualInputLayout = null;
    target.speechInputLayout = null;
    target.albumLayout = null;
    target.previewImage = null;
    target.buttonLayout = null;

    // Each of the five clickable views drops its listener, and with it the handler's reference to
    // the activity, before the view reference is released.
    torchView.setOnClickListener(null);
    torchView = null;
    manualInputView.setOnClickListener(null);
    manualInputView = null;
    speechInputView.setOnClickListener(null);
    speechInputView = null;
    selectFromAlbumView.setOnClickListener(null);
    selectFromAlbumView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
