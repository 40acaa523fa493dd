package com.privevel.blue.whale.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.privevel.blue.whale.core.R;

import java.io.IOException;

import app.util2.LogUtil;

/**
 * Shows one log file picked from the debug menu ("logPath" extra): its path and its lines, those
 * of an encrypted ".log" file decrypted.
 */
public class LogActivity extends Activity {
    public TextView pathTv;
    public TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        pathTv = findViewById(R.id.path_tv);
        contentTv = findViewById(R.id.content_tv);
        findViewById(R.id.back_iv).setOnClickListener(v -> back());
        String path = getIntent().getStringExtra("logPath");
        pathTv.setText(path);
        try {
            contentTv.setText(LogUtil.readLogFile(path, null));
        } catch (IOException e) {
            contentTv.setText(e.toString());
        }
    }

    public void back() {
        finish();
    }
}
