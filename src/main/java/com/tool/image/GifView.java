/*
 * Turns an image view into a player for an animated Movie decoded from the resource named by the
 * android:src attribute, drawn in place of the normal image. Both constructors switch the view to
 * a software layer and then load the source. onDraw then picks the frame from the uptime elapsed
 * since movieStart and calls invalidate to request the next frame. At the end it either resets
 * movieStart when loop is set, or sets finished so later draws return without drawing. onMeasure
 * sizes the view from the movie's own width and height within the parent's measure spec.
 */
package com.tool.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends AppCompatImageView {
    public Movie movie;
    public long movieStart;
    public boolean loop = true;
    public boolean finished = false;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        loadSource(attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        loadSource(attrs);
    }

    public final void loadSource(AttributeSet attrs) {
        // The -1 default comes back when the attribute is absent or not a resource reference;
        // movie then stays null and every draw falls through to the plain image view.
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
        if (resId != -1) {
            try {
                InputStream inputStream = getResources().openRawResource(resId);
                // If decoding yields null, or either exception is caught and printed, movie stays
                // null with the same fallback.
                movie = Movie.decodeStream(inputStream);
                inputStream.close();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else {
            if (finished) return;
            long currentTime = SystemClock.uptimeMillis();
            // Zero means playback has not started, so the first draw after loading, or after a
            // loop reset, anchors the clock at the current uptime.
            if (movieStart == 0) {
                movieStart = currentTime;
            }
            int duration = (int) (currentTime - movieStart);
            // Elapsed time is clamped so the last frame is shown exactly once per pass; with a
            // 1200 ms movie and 1500 ms elapsed, setTime gets 1200 and the end branch below runs.
            duration = Math.min(duration, movie.duration());
            movie.setTime(duration);
            // The scale factors stretch the movie to fill the view without keeping its aspect
            // ratio; a 100x50 movie in a 300x300 view is scaled by 3 horizontally and 6
            // vertically.
            float scaleX = (float) getWidth() / (float) movie.width();
            float scaleY = (float) getHeight() / (float) movie.height();
            canvas.scale(scaleX, scaleY);
            movie.draw(canvas, 0, 0);
            // A movie whose duration is 0 counts as at its end on every draw.
            if (duration == movie.duration()) {
                if (loop) {
                    movieStart = 0;
                    invalidate();
                } else {
                    // Nothing in this class clears finished, so a finished non-looping view stays
                    // undrawn even if setLoop(true) is called later.
                    finished = true;
                }
            } else {
                // Each invalidate asks for another onDraw, which keeps the animation running
                // without a timer.
                invalidate();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no movie, the image view's own measurement is used as the size to fit.
        int minimumWidth = getMeasuredWidth();
        int minimumHeight = getMeasuredHeight();
        if (movie != null) {
            minimumWidth = movie.width();
            minimumHeight = movie.height();
        }
        int measuredWidth = measureDimension(widthMeasureSpec, minimumWidth);
        int measuredHeight = measureDimension(heightMeasureSpec, minimumHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public final int measureDimension(int measureSpec, int minimum) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            // EXACTLY keeps the parent's size and UNSPECIFIED keeps the content size, e.g. a
            // 300-pixel movie.
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.UNSPECIFIED:
                return minimum;
            case MeasureSpec.AT_MOST:
            default:
                // An AT_MOST spec takes the content's own size, capped at the spec size.
                return Math.min(size, minimum);
        }
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
