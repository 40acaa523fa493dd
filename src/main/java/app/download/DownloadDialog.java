package app.download;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tool.util.R;

/**
 * Download-progress dialog: a bar and "downloaded / total" for a download of a known length.
 */
public class DownloadDialog {

    private final AlertDialog dialog;
    private final ProgressBar progressBar;
    private final TextView progressText;
    private final long length;

    public DownloadDialog(Activity activity, long length) {
        this.length = length;
        View view = View.inflate(activity, R.layout.dialog_update, null);
        progressBar = view.findViewById(R.id.progressbar);
        progressText = view.findViewById(R.id.progress_tv);
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.downloading).setView(view)
                .setCancelable(false).create();
        dialog.show();
        setProgress(0L);
    }

    /** downloaded: the bytes received so far (a Number). */
    public void setProgress(Object downloaded) {
        long bytes = downloaded instanceof Number ? ((Number) downloaded).longValue() : 0;
        int percent = length > 0 ? (int) Math.min(100, bytes * 100 / length) : 0;
        progressBar.setProgress(percent);
        progressText.setText(bytes / 1024 + " KB / " + length / 1024 + " KB");
    }

    public void updateProgress(Object downloaded) {
        setProgress(downloaded);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void close() {
        dismiss();
    }
}
