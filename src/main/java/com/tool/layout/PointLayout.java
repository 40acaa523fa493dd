/*
 * ConstraintLayout that, while showPoint is on, draws debug markers over its children at the touch
 * points passed to handleTouch. handleTouch replaces the point list with the pointers of the
 * latest event, or leaves it empty on up or cancel, and invalidates; dispatchDraw then trims
 * repeated move entries and draws circles, a cross and a coordinate label for each point. The list
 * is shared between the touch and draw paths, which both lock on this. setShowPoint switches the
 * feature, clearing the list and toggling willNotDraw.
 */
package com.tool.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import app.util2.LogUtil;

/**
 * 标记触摸点的布局
 */
@SuppressLint("AppCompatCustomView")
public class PointLayout extends ConstraintLayout {

    /**
     * Off by default; handleTouch and dispatchDraw do nothing while it is false.
     */
    public boolean showPoint = false;
    /**
     * Guarded by this; handleTouch fills it through addPoint, and dispatchDraw trims and reads it.
     */
    public ArrayList<TouchPoint> points;

    public Paint circlePaint;
    public Paint linePaint;
    public Paint rectPaint;
    public Paint textPaint;

    /**
     * 触摸点
     */
    public class TouchPoint {
        public float x;
        public float y;
        /**
         * Value of MotionEvent.getAction() for the event that produced the point.
         */
        public int action;

        public TouchPoint(float x, float y, int action) {
            this.x = x;
            this.y = y;
            this.action = action;
        }
    }

    public PointLayout(Context context) {
        super(context);
        initPaints();
    }

    public PointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PointLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Locks on this, the same lock handleTouch holds when it calls this method, so the lock is
     * simply re-entered.
     */
    public synchronized void addPoint(float x, float y, int action) {
        TouchPoint point = new TouchPoint(x, y, action);
        points.add(point);
    }

    /**
     * 处理触摸事件
     */
    public void handleTouch(MotionEvent event) {
        // 调试模式，显示触摸点
        if (!showPoint) {
            // Returns before locking or invalidating, so with markers off the list and the view
            // are left untouched.
            return;
        }
        // 填充触摸点
        synchronized (this) {
            // Only the current event's pointers are kept, so markers follow the live fingers;
            // after ACTION_UP or ACTION_CANCEL the list stays empty and the markers vanish on the
            // next draw.
            points.clear();
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 抬起或取消，不记录
            } else {
                LogUtil.info("Point", "doTouchEvent count = " + event.getPointerCount());
                for (int i = 0; i < event.getPointerCount(); i += 1) {
                    int id = event.getPointerId(i);
                    // getX or getY may throw IllegalArgumentException for a bad pointer index;
                    // that pointer is logged and skipped while the others are still recorded.
                    try {
                        float x = event.getX(i);
                        float y = event.getY(i);
                        addPoint(x, y, action);
                        LogUtil.info("Point", "onTouch action = " + action + ", id = " + id + ", pos = " + x + ","  + y);
                    } catch (IllegalArgumentException e) {
                        LogUtil.info("Point", "onTouch action = " + action + ", id = " + id);
                        e.printStackTrace();
                    }
                }
            }
        }
        // Invalidates even when no points were kept, so a lifted finger clears the markers from
        // the screen.
        invalidate();
    }

    public final void initPaints() {
        // With markers off, the layout is marked as not drawing itself.
        setWillNotDraw(!showPoint);
        points = new ArrayList<>();
        circlePaint = createPaint(android.R.color.holo_red_light);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);
        linePaint = createPaint(android.R.color.holo_blue_dark);
        linePaint.setStrokeWidth(5);
        rectPaint = createPaint(android.R.color.darker_gray);
        textPaint = createPaint(android.R.color.white);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    /**
     * Builds a plain paint without anti-aliasing from a color resource id.
     */
    public final Paint createPaint(int id) {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        // noinspection deprecation
        paint.setColor(getResources().getColor(id));
        return paint;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the markers lie on top of them.
        super.dispatchDraw(canvas);
        // 调试模式，显示触摸点
        if (!showPoint || points.size() == 0) {
            return;
        }
        // 绘制触摸活动细节
        synchronized (this) {
            // Trimming happens under the same lock, right before the list is drawn.
            trimPoints();
            for (int i = 0; i < points.size(); i += 1) {
                TouchPoint point = points.get(i);
                int x = (int) point.x;
                int y = (int) point.y;
                // 绘制圆
                int[] radius = new int[4];
                // The radii are 125/3 divided by 1, 2 and 3, cut to int: 41, 20 and 13 px; slot 0
                // keeps the value 0.
                for (int j = 1; j < 4; j += 1) {
                    radius[j] = (int) (125 / 3f / j);
                }
                for (int r : radius) {
                    RectF rect = new RectF(x - r, y - r, x + r, y + r);
                    canvas.drawArc(rect, 0, 360, true, circlePaint);
                }
                // 绘制十字
                canvas.drawLine(x, y - 50, x, y + 50, linePaint);
                canvas.drawLine(x - 50, y, x + 50, y, linePaint);
                // 显示点坐标
                int errorX = x < getWidth() - 100 ? 0 : 250;
                int errorY = y < 100 ? 60 : -10;
                int x1 = x - errorX + 10;
                int y1 = y + errorY;
                int x2 = x1 + 230;
                int y2 = y1 - 50;
                canvas.drawRect(x1, y2, x2, y1, rectPaint);
                canvas.drawText(x + ", " + y, (x1 + x2) / 2f, y1 - 40 / 3f, textPaint);
            }
        }
    }

    /**
     * 去掉多余的转换事件 例如，保留最后一个ACTION_MOVE事件
     */
    public synchronized void trimPoints() {
        // Walks from the end toward the start and keeps only the last point of each run of
        // consecutive ACTION_MOVE points, so [DOWN, MOVE, MOVE, MOVE] becomes [DOWN, MOVE];
        // removing while counting down leaves the indexes still to visit unchanged.
        boolean itemIsMove = false;
        for (int i = points.size() - 1; i > 0; i -= 1) {
            int action = points.get(i).action;
            if (action == MotionEvent.ACTION_MOVE) {
                if (itemIsMove) {
                    points.remove(i);
                } else {
                    itemIsMove = true;
                }
            } else {
                itemIsMove = false;
            }
        }
    }

    /**
     * 调试模式，显示触摸点
     */
    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
        // Clearing the list means re-enabling shows no stale markers, and setWillNotDraw keeps the
        // draw flag in step with showPoint.
        points.clear();
        setWillNotDraw(!this.showPoint);
    }

}
