package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Calls onMultiClick when a view is tapped the given number of times within the time window.
 */
public abstract class MultiClickListener implements View.OnClickListener {
    private final long windowMs;
    private final int clicks;
    private int count;
    private long firstTap;

    public MultiClickListener(long windowMs, int clicks) {
        this.windowMs = windowMs;
        this.clicks = clicks;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (count == 0 || now - firstTap > windowMs) {
            count = 0;
            firstTap = now;
        }
        if (++count >= clicks) {
            count = 0;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
