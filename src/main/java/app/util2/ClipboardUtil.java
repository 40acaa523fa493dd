/*
 * Wraps the system clipboard for plain text through one lazily created shared instance.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static ClipboardUtil instance;
    public ClipboardManager clipboardManager;

    public ClipboardUtil(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
    /**
     * Only the first call's context is used; the context passed on later calls is ignored.
     */
    public static ClipboardUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardUtil(context);
        }
        return instance;
    }

    public void setText(String text) {
        final String clipboardLabel = "text/plain";
        // The clip label is "plain", the part after the slash.
        ClipData clip = ClipData.newPlainText(clipboardLabel.split("/")[1], text);
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Reads only the first clip item. Returns null when there is no clip or that item has no text.
     */
    public String getText2() {
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null) {
                CharSequence itemText = clip.getItemAt(0).getText();
                String text = itemText != null ? itemText.toString() : null;
                return text;
            }
        }
        return null;
    }
}
