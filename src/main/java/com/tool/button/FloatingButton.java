/*
 * Lets a floating action button be dragged within the screen and still clicked by a short tap.
 * onMeasure refreshes the screen size and status bar height, and from them the lowest bottom edge
 * allowed. onTouchEvent moves the view by the finger's change on each move event, clamped to those
 * bounds. On release it fires a click if the finger ended near where it went down.
 */
package com.tool.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingButton extends FloatingActionButton {
	public int lastTouchX;
	public int lastTouchY;
	public boolean dragging;// 是否被拖动了
	public int downRawX;
	public int downRawY;
	public int screenWidth;
	public int screenHeight;
	public int statusBarHeight;
	/**
	 * Set in onMeasure to screenHeight minus statusBarHeight; move events clamp the view's bottom
	 * edge to it.
	 */
	public int maxBottom;// 底部按钮最低到哪里
	public long pressTime;// 上一次按下的时间

	public FloatingButton(Context context, AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);

	}

	/**
	 * 初始化下屏幕宽度和高度
	 */
	public void updateScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public void updateStatusBarHeight() {
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, so the height then counts as 0 and
		// maxBottom becomes the full screen height.
		if (resourceId == 0) {
			statusBarHeight = 0;
		} else {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

	}

	public final void layoutTo(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	public FloatingButton(Context context) {
		super(context);
	}

	public FloatingButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateScreenSize();
		updateStatusBarHeight();
		maxBottom = screenHeight - statusBarHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			pressTime = System.currentTimeMillis();
			lastTouchX = downRawX = rawX;
			lastTouchY = downRawY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				int deltaXToUp = rawX - lastTouchX;
				int deltaYToUp = rawY - lastTouchY;
				int left = getLeft() + deltaXToUp;
				int top = getTop() + deltaYToUp;
				int right = getRight() + deltaXToUp;
				int bottom = getBottom() + deltaYToUp;
				// 如果在左边，让自动上浮悬浮充分靠左
				if (left < 0) {
					left = 0;
					right = left + getWidth();
				}
				// 如果在上边，让悬浮充分靠上
				if (top < 0) {
					top = 0;
					bottom = top + getHeight();
				}
				// 如果在右边，让悬浮充分靠右
				if (right > screenWidth) {
					right = screenWidth;
					left = right - getWidth();
				}
				// 特别处理下，靠近底部的情况
				if (bottom > maxBottom) {
					bottom = maxBottom;
					top = bottom - getHeight();
				}
				layoutTo(left, top, right, bottom);
				lastTouchX = rawX;
				lastTouchY = rawY;
				postInvalidate();

			}
			break;
		case MotionEvent.ACTION_UP:
			dragging = false;

			int deltaXToLeft = rawX - downRawX;
			int deltaYToLeft = rawY - downRawY;
			int minDeltaForDrag = 20;// 手指移动超过这个值认为不是一次点击
			// A click needs less than 20 pixels of travel from the down point on both axes; 25
			// pixels on either axis counts as a drag and fires no click.
			if (Math.abs(deltaXToLeft) < minDeltaForDrag && Math.abs(deltaYToLeft) < minDeltaForDrag) {
				performClick();
			}

			break;
		}
		return true;
	}

}
