// Stand-in for the Doodle library (cn.hzw.doodle): the colour (or bitmap shader) of a stroke.
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    void config(IDoodleItem item, Paint paint);
}
