/*
 * Binds VideoActivity's video view and custom spinner to the given root view by id. Construction
 * fails if either view is absent or has the wrong type, and unbind nulls both fields and throws if
 * it is called a second time.
 */
package com.privevel.blue.whale.activity.test;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privevel.blue.whale.core.R;
import com.tool.spinner.CustomSpinner;

public class VideoActivity_ViewBinding implements Unbinder {
  public VideoActivity activity;

  public VideoActivity_ViewBinding(VideoActivity activity, View view) {
    this.activity = activity;
    activity.videoView = Utils.findRequiredViewAsType(view, R.id.videoview, "field 'videoView'", VideoView.class);
    activity.spinner = Utils.findRequiredViewAsType(view, R.id.spinner, "field 'spinner'", CustomSpinner.class);
  }

  @Override
  public void unbind() {
    VideoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.videoView = null;
    activity.spinner = null;
  }
}
