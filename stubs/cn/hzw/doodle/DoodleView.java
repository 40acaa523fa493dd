// Stand-in for the Doodle library (cn.hzw.doodle), which no registry here serves: a view that shows a
// picture fitted to its size, records touch strokes over it in the current colour, size and pen,
// undoes and clears them, and on save() hands the picture with the strokes drawn in to its listener.
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {

    /** One stroke, with the settings the board had when it began. */
    private static final class Stroke implements IDoodleItem {
        final Path path;
        final IDoodleColor color;
        final float size;
        final IDoodleShape shape;
        final IDoodlePen pen;

        Stroke(Path path, IDoodleColor color, float size, IDoodleShape shape, IDoodlePen pen) {
            this.path = path;
            this.color = color;
            this.size = size;
            this.shape = shape;
            this.pen = pen;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            if (shape != null) shape.config(this, paint);
            if (color != null) color.config(this, paint);
            if (pen != null) pen.config(this, paint);
            canvas.drawPath(path, paint);
        }
    }

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint();
    private IDoodleColor color = new DoodleColor(0xffff0000);
    private float size = 20;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodlePen pen;
    private boolean drawableOutside;
    private IDoodleTouchDetector touchDetector;
    private boolean ready;
    /** Picture to view: view = bitmap * scale + offset. */
    private float scale = 1, offsetX, offsetY;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    public void setIsDrawableOutside(boolean drawableOutside) {
        this.drawableOutside = drawableOutside;
        invalidate();
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void clear() {
        strokes.clear();
        invalidate();
    }

    /** Takes back the last stroke; false when there is none. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        strokes.remove(strokes.size() - 1);
        invalidate();
        return true;
    }

    /** Draws the strokes into a copy of the picture and hands it to the listener's onSaved. */
    public void save() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, paint);
        }
        if (listener != null) {
            listener.onSaved(this, result, () -> { });
        }
    }

    void addStroke(Path path) {
        strokes.add(new Stroke(path, color, size, shape, pen == null ? null : pen.copy()));
        invalidate();
    }

    float toBitmapX(float viewX) {
        return (viewX - offsetX) / scale;
    }

    float toBitmapY(float viewY) {
        return (viewY - offsetY) / scale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(bitmap.getWidth(), widthMeasureSpec),
                resolveSize(bitmap.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
        if (!ready) {
            ready = true;
            if (listener != null) {
                listener.onReady(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        if (!drawableOutside) {
            canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, paint);
        }
        canvas.restore();
        if (pen != null) {
            pen.drawHelpers(canvas, this);
        }
    }
}
