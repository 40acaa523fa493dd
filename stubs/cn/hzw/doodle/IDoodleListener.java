// Stand-in for the Doodle library (cn.hzw.doodle): the board's callbacks to its screen.
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** The picture with every item drawn in, after save(); the receiver owns the bitmap. */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    /** The board has its size and shows the picture. */
    void onReady(IDoodle doodle);
}
