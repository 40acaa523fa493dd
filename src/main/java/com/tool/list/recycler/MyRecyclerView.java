/*
 * Clips the list's drawing to a shape, either a rectangle whose bottom corners are rounded or a
 * centred circle. onLayout recomputes layerBounds from the view size, and draw then uses those
 * bounds for two nested layers. The outer layer holds the filled shape and the inner layer holds
 * the normal list content. The inner layer is composited with SRC_IN, so only content over the
 * shape survives. radius and oval are read on every draw.
 */
package com.tool.list.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView
{
    // 用来裁剪画布的矩形
    public final RectF layerBounds = new RectF();

    // 绘制时使用的画笔
    public final Paint maskPaint = new Paint();
    /**
     * Fills the shape in the outer layer and is also the paint for that layer; only anti-aliasing
     * is set, so it draws a solid fill.
     */
    public final Paint shapePaint = new Paint();
    // 圆角半径
    public float radius = 10;
    // 是否为圆形, 如果为true, 那么圆角半径设置无效
    public boolean oval = false;

    public MyRecyclerView(Context context) {
        super(context);
        initPaints();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called from every constructor, so radius is scaled by density exactly once: the default 10
     * becomes 30 px at density 3.
     */
    public final void initPaints()
    {
        // 内容层只保留与形状重叠的部分
        maskPaint.setAntiAlias(true);
        // SRC_IN keeps the incoming content only where the destination, the shape drawn below, is
        // already opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        shapePaint.setAntiAlias(true);

        // 圆角半径按屏幕密度换算
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // layerBounds is empty until the first onLayout, so the layers cover nothing before then.
        canvas.saveLayer(layerBounds, shapePaint, Canvas.ALL_SAVE_FLAG);
        if (!oval)
        {
            // 上半部分为直角, 下半部分为圆角
            canvas.drawRect(layerBounds.left, layerBounds.top, layerBounds.right, layerBounds.bottom / 2, shapePaint);
            // Drawing a full-height rect over the top half squares off the round rect's top
            // corners, leaving only the bottom two rounded. This relies on top being 0, which
            // holds in the non-oval branch.
            canvas.drawRoundRect(layerBounds, radius, radius, shapePaint);
        }
        else
        {
            // In oval mode layerBounds is a square from onLayout, so this draws a circle and
            // radius is ignored.
            canvas.drawOval(layerBounds, shapePaint);
        }

        // 以上准备好后, 保存当前画布
        canvas.saveLayer(layerBounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        // 以下调用默认的Draw方法
        super.draw(canvas);
        // 恢复回去
        canvas.restore();
        // The two restores pop the inner content layer onto the shape, then the outer layer onto
        // the canvas; they must match the two saveLayer calls.
        canvas.restore();
    }

    /**
     * 布局变动时, 重新计算矩形区域
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();

        // Both branches use view-local coordinates, since draw works in the view's own space.
        if (!oval)
        {
            // 使用 (0,0) -> (width, height) 区域作为目标区域
            layerBounds.set(0f, 0f, width, height);
        } else {
            // 给定宽高不相等的情况, 要根据短边来进行剪裁成圆
            // 找到较短的那一条边
            int shortSide = width > height ? height : width;
            // 计算居中的横坐标(从左侧开始算起)
            int left = width > height ? width / 2 - shortSide / 2 : 0;
            // 计算居中的纵坐标(从顶端开始算起)
            int top = width < height ? height / 2 - shortSide / 2 : 0;

            // 剪切的区域为 (left, top) -> (left + shortSide, top + shortSide)
            layerBounds.set(left, top, left + shortSide, top + shortSide);
        }
    }

    /**
     * 设置是否展示为圆
     */
    public void setOval(boolean oval)
    {
        // Only stores the flag; layerBounds takes the new shape at the next onLayout.
        this.oval = oval;
    }

    /**
     * 设置圆角半径大小
     */
    public void setRadius(float radius)
    {
        // Unlike initPaints, the value is not scaled by density, so it is used in pixels as given.
        this.radius = radius;
        // 重新绘制画布
        invalidate();
    }
}
