// Stand-in for the Doodle library (cn.hzw.doodle): draws a stroke on the board along a drag, in the
// board's current pen, colour, size and shape.
package cn.hzw.doodle;

import android.graphics.Path;

public class DoodleOnTouchGestureListener {
    /** Told when an item is selected; this stand-in has no selectable items. */
    public interface ISelectionListener {
    }

    private final DoodleView doodleView;
    private Path path;
    private float lastX, lastY;

    public DoodleOnTouchGestureListener(DoodleView doodleView, ISelectionListener selectionListener) {
        this.doodleView = doodleView;
    }

    void onStrokeBegin(float x, float y) {
        lastX = doodleView.toBitmapX(x);
        lastY = doodleView.toBitmapY(y);
        path = new Path();
        path.moveTo(lastX, lastY);
        doodleView.addStroke(path);
    }

    void onStrokeMove(float x, float y) {
        if (path == null) {
            return;
        }
        float bx = doodleView.toBitmapX(x);
        float by = doodleView.toBitmapY(y);
        path.quadTo(lastX, lastY, (bx + lastX) / 2, (by + lastY) / 2);
        lastX = bx;
        lastY = by;
        doodleView.invalidate();
    }

    void onStrokeEnd(float x, float y) {
        if (path == null) {
            return;
        }
        path.lineTo(doodleView.toBitmapX(x), doodleView.toBitmapY(y));
        path = null;
        doodleView.invalidate();
    }
}
