/*
 * Resizes the activity's content view when the visible window area changes, as when the soft
 * keyboard opens or closes. A global-layout listener, attached in the constructor, measures the
 * visible frame on each layout pass. When the window shrinks by more than a quarter of the root
 * height, the content height is set to the visible height; otherwise the tallest height seen so
 * far is restored. release detaches the listener and puts back the original layout height.
 */
package app.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowResizeFix {

    /**
     * First child of android.R.id.content; its FrameLayout params are the ones rewritten.
     */
    public View mChildOfContent;
    /**
     * Starts at 0, so the first pass with a nonzero visible height applies a height.
     */
    public int usableHeightPrevious;
    public FrameLayout.LayoutParams frameLayoutParams;
    public int originUsableHeight ;

    /**
     * Tallest measured height of the content child, used as the height when the keyboard is
     * hidden.
     */
    public int maxUsableHeight = 0;

    public ViewTreeObserver.OnGlobalLayoutListener l;

    public WindowResizeFix(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        l = () -> onGlobalLayout();
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        originUsableHeight = frameLayoutParams.height;
        attach();
    }

    private void onGlobalLayout() {
        adjustHeight();
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible display frame, which leaves out the area covered by the keyboard.
        return (r.bottom - r.top);
    }

    public void release() {
        mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(l);
        // 恢复高度
        frameLayoutParams.height = originUsableHeight;
        mChildOfContent.requestLayout();
    }

    public final void adjustHeight() {
        int ch = mChildOfContent.getHeight();
        if (maxUsableHeight < ch) {
            maxUsableHeight = ch;
        }
        int usableHeightNow = getVisibleHeight();
        if (usableHeightNow != usableHeightPrevious) {
            View rootView =  mChildOfContent.getRootView();
            int rootHeight = rootView.getHeight();
            int heightDifference = rootHeight - usableHeightNow;
            // E.g. root 2000 and visible 1100: difference 900 > 500, so the height becomes 1100;
            // with visible 1900 the difference is 100, so the height returns to maxUsableHeight.
            if (heightDifference > (rootHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = maxUsableHeight;
            }
            new StringBuilder()
                    .append(maxUsableHeight).append(", ")
                    .append(usableHeightNow).append(", ")
                    .append(rootHeight).append(", ")
                    .append(heightDifference)
            ;

            mChildOfContent.requestLayout();
            // Recorded only after a change, so unchanged passes do not request another layout and
            // loop.
            usableHeightPrevious = usableHeightNow;
        }
    }

    public void attach() {
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

}
