/*
 * Draws a camera scan overlay and turns taps, seek bar drags and pinches into camera zoom changes.
 * The framing rectangle is rebuilt from the static ratio and offset fields on each size change.
 * Most drawing uses a copy inset by 80 px, while the tip text and zoom badge use it as is.
 * setZoomListener must run before any zoom input works: it sizes the seek bar to the camera's
 * maximum zoom, and every zoom source only moves the seek bar, whose change listener forwards the
 * value to the scanner view. The scan line animates itself by asking for a redraw of the inset
 * area every 50 ms.
 */
package com.tool.zbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.tool.zbar.R;

import listener.ViewClickListener;

import app.util2.LogUtil;

public class ViewFinderView extends RelativeLayout {

    /**
     * Static and shared by every instance; only updateFramingRect reads the ratio and offset
     * fields, so changes show after the next size change, and a negative FRAME_LEFT or FRAME_TOP
     * centres the frame on that axis.
     */
    public static float FRAME_RATIO = 0.7f;
    public static float HEIGHT_RATIO = 1.0f;
    public static int FRAME_LEFT = -1;
    public static int FRAME_TOP = -1;
    public static boolean showScanLine = true;

    /**
     * The scan line's alpha ramps up and back down over eight steps, one per drawScanLine call, so
     * a full pulse takes 400 ms at the 50 ms redraw rate.
     */
    public static final int[] ALPHA_STEPS = {0, 64, 128, 192, 255, 192, 128, 64};

    public int[] gradientColors;
    public Paint scanLinePaint;
    public Paint zoomTextPaint;
    public Paint circlePaint;
    public Paint cornerPaint;
    public Paint maskPaint;
    public Paint tipPaint;
    public Rect framingRect;
    public boolean showZoom;
    /**
     * Zero means the line has not been placed yet; drawScanLine then moves it to the top of the
     * inset frame.
     */
    public int scanLineY = 0;
    public int maskColor, cornerColor, lineColor;
    public int alphaIndex;
    public SeekBar zoomSeekBar;
    public int currentZoom;
    /**
     * Seek bar units per 1x of displayed zoom, also used to scale pinch distance; it stays 10
     * until setZoomListener derives it from the camera.
     */
    public float zoomScale = 10;
    public ScaleGestureDetector scaleDetector;
    /**
     * Set once the current touch gesture has had two or more pointers, and cleared on each new
     * ACTION_DOWN.
     */
    private boolean pinchInGesture;

    public ViewFinderView(Context context) {
        super(context);
        init(context);
        initZoomSeekBar();
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public final void init(Context context) {
        // ViewGroups skip onDraw by default, so without this the overlay would never be painted.
        setWillNotDraw(false);
        lineColor = Color.parseColor("#00DD00");
        cornerColor = Color.GREEN;
        maskColor = Color.parseColor("#80000000");
        gradientColors = new int[]{Color.YELLOW, lineColor, Color.YELLOW};
        scanLinePaint = new Paint();
        scanLinePaint.setStyle(Paint.Style.STROKE);
        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        cornerPaint = new Paint();
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(15);
        cornerPaint.setAntiAlias(true);
        zoomTextPaint = new Paint();
        zoomTextPaint.setColor(Color.WHITE);
        zoomTextPaint.setStyle(Paint.Style.FILL);
        zoomTextPaint.setTextSize(80);
        zoomTextPaint.setFakeBoldText(true);
        zoomTextPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
        circlePaint.setStyle(Paint.Style.FILL);
        tipPaint = new Paint();
        tipPaint.setColor(Color.WHITE);
        tipPaint.setStyle(Paint.Style.FILL);
        tipPaint.setTextSize(50);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setAntiAlias(true);
    }

    /**
     * Needs framingRect to be set, so it is only valid after the first size change; for a frame of
     * (162, 582, 918, 1338) it returns (242, 662, 838, 1258).
     */
    private Rect getReduceRect() {
        int reduce = 80;
        Rect review = getFramingRect();
        return new Rect(review.left + reduce, review.top + reduce, review.right - reduce, review.bottom - reduce);
    }

    public final void initZoomSeekBar() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated layout as children of this view, so the seek bar lives inside the
        // overlay.
        View parent = inflater.inflate(R.layout.layout_zbar_scan, this, true);
        zoomSeekBar = parent.findViewById(R.id.seek_bar);
    }

    /**
     * For a 1080 x 1920 view with the default ratios the frame is 756 x 756, centred at left 162
     * and top 582.
     */
    public synchronized void updateFramingRect() {
        Point size = new Point(getWidth(), getHeight());
        int width = (int) (getWidth() * FRAME_RATIO);
        int height = (int) (width * HEIGHT_RATIO);
        int leftOffset = FRAME_LEFT;
        if (leftOffset < 0) {
            leftOffset = (size.x - width) / 2;
        }
        int topOffset = FRAME_TOP;
        if (topOffset < 0) {
            topOffset = (int) ((size.y - height) * 0.5f);
        }
        framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Null until onSizeChanged has run, so nothing is drawn before layout; the mask is painted
        // first so the corners sit on top of it.
        Rect frame = getFramingRect();
        if (frame != null) {
            drawMask(canvas);
            drawCorners(canvas);
            if (showScanLine) {
                drawScanLine(canvas);
            }
            if (showZoom) {
                drawZoomIndicator(canvas);
            }
            drawScanTip(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateFramingRect();
    }

    public void setZoomListener(final BarcodeScannerView scannerView) {
        int maxZoom = scannerView.getMaxZoom();
        // A camera without zoom gets its seek bar hidden and no click, seek or touch listeners.
        if (maxZoom == 0 || maxZoom == 0) {
            zoomSeekBar.setVisibility(View.GONE);
        } else {
            // With a maximum of 40 the scale is 5, so the badge shows 1.0X to 9.0X; a maximum
            // under 8 would give 0 from integer division, hence the floor of 1.
            zoomScale = Math.max(1, maxZoom / 8);
            final int start = 0;
            final int end = start + maxZoom;

            // For a maximum of 40 the tap levels are 4, 12 and 20.
            final int zoomLevel1 = (int) (start + (0.1f * maxZoom));
            final int zoomLevel2 = (int) (start + (0.3f * maxZoom));
            final int zoomLevel3 = (int) (start + (0.5f * maxZoom));
            currentZoom = 0;
            LogUtil.debug("ViewFinderView", "zoom: " + start + ", " + zoomLevel1 + ", " + zoomLevel2 + ", " + end);
            zoomSeekBar.setMax(maxZoom);
            // start is 0, so seek bar progress and zoom value are the same number throughout.
            zoomSeekBar.setProgress(currentZoom - start);
            scannerView.setZoom(currentZoom);
            scannerView.updateZoom();
            setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Each click moves to the next zoom level, wrapping back to the first
                    int zoom = scannerView.getZoom();
                    int set;
                    if (zoom < zoomLevel1) {
                        set = zoomLevel1;
                    } else if (zoom < zoomLevel2) {
                        set = zoomLevel2;
                    } else if (zoom < zoomLevel3) {
                        set = zoomLevel3;
                    } else {
                        set = zoomLevel1;
                    }
                    // Setting the progress fires the seek bar listener below, which is what
                    // actually passes the new zoom to the scanner view.
                    zoomSeekBar.setProgress(set - start);
                }
            });
            zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // 只是通知zoom级别改变
                    currentZoom = progress + start;
                    scannerView.setZoom(currentZoom);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    showZoom = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    showZoom = false;
                }
            });
            // Single-finger touches return false so they reach the click listener, unless a pinch
            // happened earlier in the same gesture. Multi-finger touches go to the pinch detector.
            setOnTouchListener((v, event) -> handleTouch(v, event));
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        }
    }

    /**
     * Returning true consumes the event; single-finger events return the pinch flag, multi-finger
     * ones return the detector's result.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinchInGesture = false;
        }
        if (pointerCount == 1) { // 触控点个数
            return pinchInGesture;
        }
        pinchInGesture = true;
        return scaleDetector.onTouchEvent(event);
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Snapshot taken when the pinch starts, so each onScale step is measured from the start
         * rather than added up.
         */
        public float startSpan;
        public int startProgress;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            LogUtil.debug("ViewFinderView", "beginProcess: " + startProgress);
            startSpan = detector.getCurrentSpan();
            startProgress = zoomSeekBar.getProgress();
            showZoom = true;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentSpan = detector.getCurrentSpan();
            float diffSpan = currentSpan - startSpan;
            // With zoomScale 5 and fingers 200 px further apart than at the start, progress rises
            // by 5 x 0.01 x 200 = 10 and is then clamped to the seek bar range.
            int progress = (int) (startProgress + zoomScale * 0.01f * diffSpan);
            if (progress < 0) {
                progress = 0;
            } else if (progress > zoomSeekBar.getMax()) {
                progress = zoomSeekBar.getMax();
            }
            zoomSeekBar.setProgress(progress);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            showZoom = false;
            super.onScaleEnd(detector);
        }

    }

    public void drawScanLine(Canvas canvas) {
        Rect frame = getReduceRect();
        int bottom = frame.bottom;
        int top = frame.top;
        int height = bottom - top;
        // Draw scan bar gradient
        scanLinePaint.setAlpha(ALPHA_STEPS[alphaIndex]);
        scanLinePaint.setStrokeWidth(7);
        // Yellow at both ends fading to green in the middle, across the width of the inset frame.
        LinearGradient gradient = new LinearGradient(frame.left, 0, frame.right, 0, gradientColors, null, Shader.TileMode.MIRROR);
        scanLinePaint.setShader(gradient);
        // Set the cap to rounded;
        scanLinePaint.setStrokeCap(Paint.Cap.ROUND);
        alphaIndex = (alphaIndex + 1) % ALPHA_STEPS.length;

        // The line wraps back to the top once it passes the last tenth of the frame; for an inset
        // frame from 662 to 1258 that is below y = 1199.
        if (scanLineY == 0 || scanLineY > bottom - height / 10) {
            scanLineY = top;
        }
        float startX = frame.left;
        float endX = frame.right;
        canvas.drawLine(startX, scanLineY, endX, scanLineY, scanLinePaint);
        // Moves 20 px per frame, about 400 px per second at the 50 ms redraw rate.
        scanLineY += 20;

        // Redraws only the inset area, so the animation keeps running for as long as this method
        // is called.
        postInvalidateDelayed(50L, frame.left, frame.top, frame.right, frame.bottom);
    }

    public final void drawScanTip(Canvas canvas) {
        Rect reviewFrame = getFramingRect();
        float offset = 150;
        // Centred across the canvas, 150 px below the bottom of the framing rectangle without the
        // inset.
        canvas.drawText(getContext().getString(R.string.scan_tip), canvas.getWidth() / 2, reviewFrame.bottom + offset, tipPaint);
    }

    public void drawCorners(Canvas canvas) {

        Rect reviewFrame = getReduceRect();
        int lineLength = 100;

        // The path is never reset, so each drawPath also repaints the corners added before it;
        // every arm is 100 px long.
        Path p = new Path();
        p.moveTo(reviewFrame.left, reviewFrame.top + lineLength);
        p.lineTo(reviewFrame.left, reviewFrame.top);
        p.lineTo(reviewFrame.left + lineLength, reviewFrame.top);
        canvas.drawPath(p, cornerPaint);

        p.moveTo(reviewFrame.right, reviewFrame.top + lineLength);
        p.lineTo(reviewFrame.right, reviewFrame.top);
        p.lineTo(reviewFrame.right - lineLength, reviewFrame.top);
        canvas.drawPath(p, cornerPaint);

        p.moveTo(reviewFrame.right, reviewFrame.bottom - lineLength);
        p.lineTo(reviewFrame.right, reviewFrame.bottom);
        p.lineTo(reviewFrame.right - lineLength, reviewFrame.bottom);
        canvas.drawPath(p, cornerPaint);

        p.moveTo(reviewFrame.left, reviewFrame.bottom - lineLength);
        p.lineTo(reviewFrame.left, reviewFrame.bottom);
        p.lineTo(reviewFrame.left + lineLength, reviewFrame.bottom);
        canvas.drawPath(p, cornerPaint);
    }

    public void drawMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect reviewFrame = getReduceRect();
        // Four strips (above, left, right, below) cover everything except the inset frame, which
        // stays clear.
        canvas.drawRect(0, 0, width, reviewFrame.top, maskPaint);
        canvas.drawRect(0, reviewFrame.top, reviewFrame.left, reviewFrame.bottom, maskPaint);
        canvas.drawRect(reviewFrame.right, reviewFrame.top, width, reviewFrame.bottom, maskPaint);
        canvas.drawRect(0, reviewFrame.bottom, width, height, maskPaint);
    }

    public final void drawZoomIndicator(Canvas canvas) {
        int yOffset = 240;
        int radius = 120;
        Rect frame = getFramingRect();
        int centerX = canvas.getWidth() / 2;
        // The badge is centred 240 px above the frame top with a 120 px radius; a frame top under
        // 360 pushes it partly off screen.
        int centerY = frame.top - yOffset;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // With zoom 20 and scale 5 this prints "5.0X"; the 28 px baseline shift puts the 80 px
        // text roughly in the middle of the circle.
        canvas.drawText(String.format("%.1fX", (currentZoom / zoomScale + 1)), centerX, centerY + 28, zoomTextPaint);
    }

}
