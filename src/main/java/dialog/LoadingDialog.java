package dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.tool.util.R;

/**
 * Loading dialog: a spinner with a line of text, closed by the caller or after a timeout.
 */
public class LoadingDialog extends AppCompatDialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = this::dismissLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }

    public LoadingDialog setMessage(String message) {
        TextView textView = findViewById(R.id.loading_tv);
        if (textView != null && !TextUtils.isEmpty(message)) {
            textView.setText(message);
        }
        return this;
    }

    /**
     * Shows the dialog; it closes itself after timeoutMs (none when timeoutMs <= 0).
     */
    public void showLoading(int timeoutMs) {
        handler.removeCallbacks(timeoutTask);
        if (!isShowing()) {
            show();
        }
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    public void dismissLoading() {
        handler.removeCallbacks(timeoutTask);
        if (isShowing()) {
            dismiss();
        }
    }

    public void close() {
        dismissLoading();
    }
}
