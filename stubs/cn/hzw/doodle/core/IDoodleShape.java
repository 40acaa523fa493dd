// Stand-in for the Doodle library (cn.hzw.doodle): the shape a touch gesture draws.
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleShape {
    void config(IDoodleItem item, Paint paint);
}
