package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable popup of the given content and size that closes on a touch outside it, shown
 * below an anchor (the debug menu, the custom spinner's list).
 */
public class DropdownPopup extends PopupWindow {
    public final Activity activity;

    public DropdownPopup(Activity activity, View content, int width, int height) {
        super(content, width, height, true);
        this.activity = activity;
        setOutsideTouchable(true);
        // Without a background a PopupWindow ignores outside touches on older releases.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
