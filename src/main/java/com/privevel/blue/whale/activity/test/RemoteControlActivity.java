package com.privevel.blue.whale.activity.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privevel.blue.whale.core.R;
import com.tool.android.launcher.MyFragmentActivity;

import app.offline.RemoteHelper;

/**
 * 远程控制: the operator's side of remote help. Extras "toId" (the helped device's socket id) and
 * "toUrl" (its screen stream). Touches on the pad go over the remote-help socket to that device as
 * "touch" messages, with positions as fractions of the pad.
 */
public class RemoteControlActivity extends MyFragmentActivity {
    public String toId;
    public String toUrl;
    public TextView msgText;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        msgText = findViewById(R.id.msg_tv);
        toId = getIntent().getStringExtra("toId");
        toUrl = getIntent().getStringExtra("toUrl");
        RemoteHelper helper = RemoteHelper.getInstance(this);
        msgText.setText(getString(R.string.remote_control) + ": " + (toId == null ? "" : toId)
                + (TextUtils.isEmpty(toUrl) ? "" : "\n" + toUrl)
                + (TextUtils.isEmpty(helper.getUrl()) ? "\n" + getString(R.string.net_cannot_connect) : ""));
        View pad = new View(this);
        ((ViewGroup) findViewById(R.id.container)).addView(pad,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pad.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
                RemoteHelper.getInstance(this).send(toId, RemoteHelper.TYPE_TOUCH,
                        action + "," + event.getX() / v.getWidth() + "," + event.getY() / v.getHeight());
            }
            return true;
        });
    }
}
