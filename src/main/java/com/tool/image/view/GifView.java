/*
 * Image view that plays an animated GIF named by android:src. loadMovie decodes that resource into
 * a Movie at construction; onMeasure sizes the view to the GIF through measureSize, and onDraw
 * picks the frame from elapsed uptime, stretches it to the view bounds and invalidates again until
 * the clip ends. loop decides whether playback restarts or stops on the last frame, and without a
 * decoded movie the view draws as a plain image view.
 */
package com.tool.image.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载gif图片控件
 */
public class GifView extends AppCompatImageView {

    public Movie movie;
    /**
     * Uptime in ms at which the current cycle began; 0 means not started, so the next draw begins
     * a new cycle.
     */
    public long movieStartTime;
    public boolean loop = true;
    /**
     * When true, onDraw redraws the frame last set without advancing time or scheduling another
     * draw.
     */
    public boolean paused = false;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMovie(attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMovie(attrs);
    }

    /**
     * Chooses one dimension: EXACTLY gives the spec size, and UNSPECIFIED gives defaultSize unless
     * it is the Integer.MAX_VALUE marker for an unknown size.
     */
    public final int measureSize(int measureSpec, int defaultSize) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == View.MeasureSpec.UNSPECIFIED && defaultSize != Integer.MAX_VALUE) {
            return defaultSize;
        }
        // For AT_MOST, or with no known size, the smaller size wins. For example, a spec of 500 and
        // a GIF width of 320 give 320.
        return Math.min(specSize, defaultSize);
    }

    public final void loadMovie(AttributeSet attrs) {
        // -1 comes back when the view's XML has no android:src resource, which leaves movie null.
        int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
        if (res != -1) {
            try {
                InputStream is = getResources().openRawResource(res);
                // A missing resource is only logged; movie then stays null and the view behaves as
                // a normal image view.
                movie = Movie.decodeStream(is);
                is.close();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStartTime == 0) {
                movieStartTime = now;
            }
            int duration = movie.duration();
            // Elapsed time is clamped to the duration: with a 1200 ms clip and 1500 ms elapsed,
            // the frame at 1200 ms is shown.
            int time = (int) (now - movieStartTime);
            time = Math.min(time, duration);
            movie.setTime(time);

            // Each axis is scaled separately, so the GIF is stretched to fill the view; a 320x240
            // GIF in a 640x240 view gets scales 2 and 1.
            float scaleW = getWidth() / (float) movie.width();
            float scaleH = getHeight() / (float) movie.height();
            canvas.scale(scaleW, scaleH);
            movie.draw(canvas, 0, 0);
            // On the last frame a looping view clears the start time so the next draw restarts at
            // 0; otherwise it sets paused and stops requesting draws.
            if (time == duration) {
                if (loop) {
                    movieStartTime = 0;
                    invalidate();
                } else {
                    paused = true;
                }
            } else {
                // Each frame requests another draw, which is what drives the animation.
                invalidate();
            }
        } else {
            float scaleW = getWidth() / (float) movie.width();
            float scaleH = getHeight() / (float) movie.height();
            canvas.scale(scaleW, scaleH);
            movie.draw(canvas, 0, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // MAX_VALUE marks an unknown size for measureSize, so with no movie an UNSPECIFIED spec
        // falls through to the min and yields the spec size.
        int desiredWidth = Integer.MAX_VALUE;
        int desiredHeight = Integer.MAX_VALUE;
        if (movie != null) {
            desiredWidth = movie.width();
            desiredHeight = movie.height();
        }

        int width = measureSize(widthMeasureSpec, desiredWidth);
        int height = measureSize(heightMeasureSpec, desiredHeight);
        setMeasuredDimension(width, height);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
