/*
 * Marks where the user touches. On each touch down, a marker view is moved to the touch point and
 * a label shows its coordinates. The layout is inflated from a resource, the marker and label are
 * looked up once in initView, and one LayoutParams object is reused on every touch. The y shown
 * adds the status bar height to the view-local y.
 */
package com.tool.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tool.view.R;

import app.util2.StatusBarUtils;

public class PositionView extends RelativeLayout {
    public TextView positionText;
    public View cycleView;
    /**
     * Status bar height read in initView; it is added to touchY only in the label text.
     */
    public int offset;
    public int touchX, touchY;

    public LayoutParams layoutParams;

    public PositionView(Context context) {
        this(context, null, 0);
    }

    public PositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_position, this);

        cycleView = findViewById(R.id.tv_cycle);
        positionText = (TextView) findViewById(R.id.tv_position);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        offset = StatusBarUtils.getStatusBarHeight(context);
        new StringBuilder().append(offset).append("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸点相对于父布局的位置
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            layoutDraw();
        }
        // Returning false leaves the gesture unconsumed, so the rest of the gesture is not
        // delivered here; only ACTION_DOWN is used.
        return false;
    }

    private void layoutDraw() {
        layoutParams.leftMargin = touchX;
        layoutParams.topMargin = touchY;
        // Right and bottom margins leave a 10-pixel box at the touch point; for example, width 500
        // and touchX 120 give rightMargin 370.
        layoutParams.rightMargin = getWidth() - touchX - 10;
        layoutParams.bottomMargin = getHeight() - touchY - 10;

        cycleView.setLayoutParams(layoutParams);

        // For example, a touch at (120, 300) with offset 60 shows "120 | 360".
        positionText.setText(touchX + " | " + (touchY + offset));
    }
}
