package app.common;

import android.app.Activity;

import app.download.DownloadDialog;

/**
 * Makes the dialogs that need more than one call to set up.
 */
public class DialogFactory {

    /** Shows a download-progress dialog for a download of length bytes. */
    public static DownloadDialog createDownloadDialog(Activity activity, long length) {
        return new DownloadDialog(activity, length);
    }
}
