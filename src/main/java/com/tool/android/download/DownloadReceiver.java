/*
 * Handles DownloadManager broadcasts: a click on a download notification removes the clicked
 * downloads, and a completion broadcast either reports a cancelled download or logs the finished
 * file's URI and unregisters this receiver.
 */
package com.tool.android.download;

import dialog.DialogUtil;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tool.util.R;

import app.util2.LogUtil;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        String action = intent.getAction();
        switch (action) {
            case DownloadManager.ACTION_NOTIFICATION_CLICKED: {
                long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                // remove also cancels any of these downloads still running and deletes their
                // downloaded files.
                manager.remove(ids);
                break;
            }

            case DownloadManager.ACTION_DOWNLOAD_COMPLETE: {
                // -1 is the default when the extra is absent, and that case is treated as a
                // cancelled download.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if(id == -1) {
                    DialogUtil.showResMessage(context, R.string.download_cancel);
                    break;
                } else {
                    Uri uri = manager.getUriForDownloadedFile(id);
                    LogUtil.info(("DownloadReceiver"), (String.valueOf(uri)));
                    // unregisterReceiver throws IllegalArgumentException if this instance is not
                    // registered on that context; that case is only logged.
                    try {
                        context.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
}
