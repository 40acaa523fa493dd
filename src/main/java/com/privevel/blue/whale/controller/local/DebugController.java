/*
 * Drives an on-screen debug log panel in MainActivity. Log lines arrive as local broadcasts with
 * the action com.tool.android.log, get a color by priority and are appended to a
 * SpannableTextView. LogEvent types 0 to 3 disable and hide the panel, enable and show it,
 * collapse its content, or hide it with its floating button. The panel has an outer container and
 * an inner content layout that the floating button toggles, and collapsing the content also
 * switches off the text view's update flag. The constructor registers the receiver, so callers
 * pair it with unregisterReceiver.
 */
package com.privevel.blue.whale.controller.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.privevel.blue.whale.activity.MainActivity;
import com.privevel.blue.whale.core.R;
import com.tool.button.FloatingButton;
import com.tool.text.SpannableTextView;

import app.util2.LogUtil;

import event.LogEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class DebugController {
  public final FunctionController functionController;
  public final MainActivity activity;
  public SpannableTextView logTextView;
  public ImageView moreIv;
  public final IntentFilter filter;
  public View logContainer;
  public View logContentLayout;
  public ScrollView scrollView;
  public FloatingButton fab;
  /**
   * Missing extras default to VERBOSE priority and sub-level 0.
   */
  public final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      int priority = intent.getIntExtra("priority", Log.VERBOSE);
      int subLevel = intent.getIntExtra("subLevel", 0);
      String msg = intent.getStringExtra("msg");
      appendLog(priority, subLevel, msg);
    }
  };
  
  public DebugController(MainActivity activity) {
    this.activity = activity;
    // Views are looked up first because FunctionController below receives moreIv and logTextView,
    // which would otherwise still be null.
    initViews();
    this.filter = new IntentFilter("com.tool.android.log");
    LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    // onAutoHide, which collapses the log content, is passed as FunctionController's callback.
    functionController = new FunctionController(activity, moreIv, logTextView, this::onAutoHide);
  }
  
  private void onAutoHide() {
    hideLogContent();
  }
  
  /**
   * Maps the priority to a color resource and resolves it to a color value. A priority outside
   * VERBOSE to ASSERT leaves color null, and null is passed to append as is. For INFO, subLevel
   * picks one of three shades and must be 0, 1 or 2, otherwise the array index throws.
   */
  public void appendLog(int priority, int subLevel, String item) {
    Integer color = null;
    switch (priority) {
      case Log.VERBOSE:
        color = com.tool.util.R.color.logVerbose;
        break;
      case Log.DEBUG:
        color = com.tool.util.R.color.logDebug;
        break;
      case Log.INFO:
        final int[] colors = new int[]{
            com.tool.util.R.color.logInfo,
            com.tool.util.R.color.logInfo_1,
            com.tool.util.R.color.logInfo_2
        };
        color = colors[subLevel];
        break;
      case Log.WARN:
        color = com.tool.util.R.color.logWarn;
        break;
      case Log.ERROR:
        color = com.tool.util.R.color.logError;
        break;
      case Log.ASSERT:
        color = com.tool.util.R.color.logAssert;
        break;
    }
    if (color != null) {
      color = activity.getResources().getColor(color);
    }
    logTextView.append(item, color);
  }
  
  /**
   * Returns true only when the content was visible and has just been hidden, so a caller can tell
   * whether anything changed.
   */
  public boolean hideLogContent() {
    if (logContentLayout.getVisibility() == View.VISIBLE) {
      logContentLayout.setVisibility(View.GONE);
      logTextView.setUpdate(false);
      return true;
    }
    return false;
  }
  
  /**
   * Any other type value is ignored.
   */
  public void onMessageEvent(LogEvent event) {
    switch (event.type) {
      case 0:
        showLog(activity, false);
        break;
      case 1:
        showLog(activity, true);
        break;
      case 2:
        hideLogContent();
        break;
      case 3:
        hideLogView();
        break;
    }
  }
  
  public final void initViews() {
    logContainer = this.activity.findViewById(R.id.log_container);
    logContentLayout = this.activity.findViewById(R.id.log_content_layout);
    moreIv = this.activity.findViewById(R.id.log_more_iv);
    scrollView = this.activity.findViewById(R.id.log_scroll_view);
    logTextView = this.activity.findViewById(R.id.log_tv);
    fab = this.activity.findViewById(R.id.log_fab);
    moreIv.setOnClickListener(this::onMoreClick);
    this.activity.findViewById(R.id.log_close_tv).setOnClickListener(this::onCloseClick);
    fab.setOnClickListener(this::onFabClick);
  }
  
  private void onFabClick(View v) {
    toggleContent();
  }
  
  /**
   * Unlike showLog, this also hides the floating button and leaves LogUtil logging as it was.
   */
  public void hideLogView() {
    logContainer.setVisibility(View.GONE);
    fab.setVisibility(View.GONE);
    logTextView.clear();
    hideLogContent();
  }
  
  private void onCloseClick(View v) {
    collapseLog();
  }
  
  public void collapseLog() {
    hideLogContent();
  }
  
  /**
   * An IllegalArgumentException from unregistering is printed and not rethrown.
   */
  public void unregisterReceiver() {
    try {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Opening the content turns the update flag back on and scrolls to the bottom so the newest
   * lines are in view.
   */
  public void toggleContent() {
    if (logContentLayout.getVisibility() == View.VISIBLE) {
      this.hideLogContent();
    } else {
      logContentLayout.setVisibility(View.VISIBLE);
      this.logTextView.setUpdate(true);
      scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
  }
  private void onMoreClick(View v) {
    this.refreshLog();
  }
  
  public void refreshLog() {
    functionController.show();
  }
  
  /**
   * show also switches LogUtil logging on or off; either way the text is cleared and the content
   * collapsed, so the panel reopens empty.
   */
  public void showLog(Context context, boolean show) {
    LogUtil.enableLog(context, show);
    logContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    logTextView.clear();
    hideLogContent();
  }
}
