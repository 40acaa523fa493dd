/*
 * Shows a local document inside a TbsReaderView that fills the container below a title bar.
 * onCreate reads filePath and tempPath from the launching Intent, puts the file name in the title
 * and passes both paths to openDocument. openDocument prepares a TbsReaderTemp folder, asks the
 * reader to preOpen the file's extension, then opens the file. When that returns false, a
 * load-failure message is shown and the activity finishes. onDestroy stops the reader before the
 * base class tears down.
 */
package com.tool.browser.tencent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.TbsReaderView;
import com.tool.android.launcher.MyFragmentActivity;
import com.tool.view.R;

import java.io.File;

import dialog.DialogUtil;
import app.util3.FileUtil;
import app.util2.LogUtil;

public class X5OfficeActivity extends MyFragmentActivity {

    public FrameLayout container;
    public TextView backText, titleText;
    public View titleBar;
    public TbsReaderView readerView;

    /**
     * Returns true only when the reader accepted the extension. A null path, a missing file or no
     * extension gives false. If openFile throws, the trace is printed and false is returned.
     */
    public boolean openDocument(String path, String tempPath) {
        boolean result = false;
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // the reader's temp folder lives in tempPath, or next to the file when none is given
        File file1 = new File(tempPath == null ? file.getParent() : tempPath, "TbsReaderTemp");
        // Creates TbsReaderTemp and any missing parents before its absolute path is handed to the
        // reader.
        if (!file1.exists() || !file1.isDirectory()) {
            file1.mkdirs();
        }
        final String tbsReaderTemp = file1.getAbsolutePath();
        // The reader gets the document and its working folder through these two Bundle keys.
        Bundle args = new Bundle();
        args.putString("filePath", path);
        args.putString("tempPath", tbsReaderTemp);

        String extension = FileUtil.extensionOf(path);
        // With no extension the reader is never touched, so result stays false.
        if (extension != null) {
            result = readerView.preOpen(extension, false);
            LogUtil.info("X5Office", "filePath: " + path);
            LogUtil.info("X5Office", "tempPath: " + tbsReaderTemp);
            LogUtil.info("X5Office", "preOpen result : " + result);
            // openFile is tried only after preOpen has accepted the extension.
            if (result) {
                try {
                    readerView.openFile(args);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_office);
        titleBar = findViewById(R.id.title_bar);
        titleText = titleBar.findViewById(R.id.title_tv);
        backText = titleBar.findViewById(R.id.back_tv);
        container = findViewById(R.id.container);

        // reader events are not handled
        readerView = new TbsReaderView(this, (Integer i, Object o, Object o2) -> {
        });
        container.addView(readerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("filePath");
        String tempPath = intent.getStringExtra("tempPath");
        String fileName = FileUtil.getFileName(filePath);

        titleText.setText(fileName);
        backText.setOnClickListener(v -> finish());

        // Must run after readerView is built and attached, since openDocument calls preOpen and
        // openFile on it.
        boolean result = openDocument(filePath, tempPath);
        if (!result) {
            // On any failure, including a missing filePath extra, the user sees the message and
            // the activity closes.
            DialogUtil.showMessage(this, com.tool.util.R.string.load_fail);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // readerView is assigned in onCreate, and the reader is stopped here before
        // super.onDestroy runs.
        readerView.onStop();
        super.onDestroy();
    }
}
