// Stand-in for the Doodle library (cn.hzw.doodle): turns the board's touch events into drawing.
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {
    boolean onTouchEvent(MotionEvent event);
}
