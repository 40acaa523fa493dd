// Stand-in for the Doodle library (cn.hzw.doodle): a pen sets up the paint of the items it draws.
package cn.hzw.doodle.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDoodlePen {
    /** Draws what the pen shows above the items (cursor, guides); called after the items. */
    void drawHelpers(Canvas canvas, IDoodle doodle);

    /** Adjusts the paint of an item drawn with this pen, after its colour has been applied. */
    void config(IDoodleItem item, Paint paint);

    IDoodlePen copy();
}
