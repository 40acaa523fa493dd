/*
 * Shows a PDF file with the title bar from BaseActivity: open checks that the file exists and
 * starts the activity with name and path extras, and onCreate reads them back, sets the title and
 * loads the file into the PDFView, reporting load or page errors in dialogs.
 */
package com.tool.activity;

import dialog.DialogUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.tool.view.R;

import java.io.File;

public class PdfActivity extends BaseActivity {
    /**
     * A load failure shows the error text and then closes the activity, while a page failure only
     * shows a dialog and keeps the viewer open.
     */
    private void onLoadError(Throwable t) {
        DialogUtil.showMessage(activity, "onError("+ t.toString() +")");
        finish();
    }

    private void onPageError(int page, Throwable t) {
        DialogUtil.showMessage(activity, "pageError("+ page +", "+ t.toString() +")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setTitle, because it creates the title bar that setTitle
        // writes to.
        setContentView(R.layout.activity_pdf);

        Bundle args = getIntent().getExtras();
        String name = args.getString("name");
        String path = args.getString("path");
        setTitle(name);
        PDFView pdfView = findViewById(R.id.pdfView);
        File file = new File(path);
        if (file.exists()) {
            pdfView
                    .fromFile(file)
                    .enableSwipe(true)
                    .enableDoubletap(true)
                    //出错时的回调
                    .onError(this::onLoadError)
                    //页面出错时的回调
                    .onPageError(this::onPageError)
                    .load();
        } else {
            DialogUtil.showResMessage(activity, R.string.file_not_exists);
        }
    }

    public static boolean open(Activity activity, String name, String path) {
        File file = new File(path);
        if (!file.exists()) {
            DialogUtil.showResMessage(activity, R.string.file_not_exists);
            return false;
        }
        Intent intent = new Intent(activity, PdfActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("path", path);
        activity.startActivity(intent);
        return true;
    }
}
