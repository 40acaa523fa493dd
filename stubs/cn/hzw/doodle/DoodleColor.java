// Stand-in for the Doodle library (cn.hzw.doodle): a plain colour, or a bitmap drawn through a matrix
// as the stroke's shader (a downscaled copy scaled back up gives the mosaic pen).
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;

public class DoodleColor implements IDoodleColor {
    private final int color;
    private final Bitmap bitmap;
    private final Matrix matrix;

    public DoodleColor(int color) {
        this.color = color;
        this.bitmap = null;
        this.matrix = null;
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this.color = 0;
        this.bitmap = bitmap;
        this.matrix = new Matrix(matrix);
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (bitmap == null) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            paint.setFilterBitmap(false);
        }
    }
}
