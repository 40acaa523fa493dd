package listener;

import android.view.View;

/**
 * A click listener that takes one click at a time: clicks within 500 ms of the last are dropped.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private long lastClick;

    public abstract void onViewClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }
}
