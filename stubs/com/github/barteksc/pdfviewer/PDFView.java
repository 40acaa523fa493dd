// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer): the served library
// renders with native pdfium, which cannot load on the host JVM. This view reads the file, checks
// it is a PDF, finds its pages and their sizes (MediaBox) and shows each page as a blank sheet with
// its number, in a vertical strip that scrolls with a swipe and zooms with a double tap.
package com.github.barteksc.pdfviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])([^>]*?/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+))?");
    private static final float GAP = 16;
    private final List<float[]> pages = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private boolean swipe = true;
    private boolean doubletap = true;
    private float zoom = 1f;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.LTGRAY);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (swipe) {
                    scrollTo((int) Math.max(0, Math.min(contentWidth() - getWidth(), getScrollX() + dx)),
                            (int) Math.max(0, Math.min(contentHeight() - getHeight(), getScrollY() + dy)));
                }
                return swipe;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubletap) {
                    zoom = zoom > 1f ? 1f : 2f;
                    scrollTo(0, 0);
                    invalidate();
                }
                return doubletap;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private float pageWidth() {
        return (getWidth() - 2 * GAP) * zoom;
    }

    private float contentWidth() {
        return pageWidth() + 2 * GAP;
    }

    private float contentHeight() {
        float height = GAP;
        for (float[] size : pages) {
            height += pageWidth() * size[1] / size[0] + GAP;
        }
        return height;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = GAP;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
        for (int i = 0; i < pages.size(); i++) {
            float height = pageWidth() * pages.get(i)[1] / pages.get(i)[0];
            paint.setColor(Color.WHITE);
            canvas.drawRect(new RectF(GAP, top, GAP + pageWidth(), top + height), paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText((i + 1) + " / " + pages.size(), GAP + pageWidth() / 2, top + height / 2, paint);
            top += height + GAP;
        }
    }

    /** Reads the document's pages: width and height of each, in points (A4 when a page names none). */
    private static List<float[]> readPages(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF: " + file.getName());
        }
        List<float[]> sizes = new ArrayList<>();
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            float w = 595, h = 842;
            if (m.group(2) != null) {
                w = Math.abs(Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
                h = Math.abs(Float.parseFloat(m.group(5)) - Float.parseFloat(m.group(3)));
            }
            sizes.add(new float[]{w, h});
        }
        if (sizes.isEmpty()) {
            throw new IOException("No pages in " + file.getName());
        }
        return sizes;
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageErrorListener = listener;
            return this;
        }

        public void load() {
            pages.clear();
            try {
                List<float[]> sizes = readPages(file);
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i)[0] > 0 && sizes.get(i)[1] > 0) {
                        pages.add(sizes.get(i));
                    } else if (onPageErrorListener != null) {
                        onPageErrorListener.onPageError(i, new IOException("Page " + i + " has no size"));
                    }
                }
            } catch (IOException | RuntimeException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }
            invalidate();
        }
    }
}
