/*
 * A scrollable log view that appends text segments, each with its own color, and keeps about the
 * last maxCount of them. append and clear change the shared buffer under lock and mark it dirty. A
 * background thread started by setUpdate checks every 500 ms, rebuilds a colored SpannableString
 * when dirty, and posts it to a Handler that sets the text on the thread that created the view.
 * Rendering stops on detach and restarts on attach while updating is set.
 */
package com.tool.text;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class SpannableTextView extends AppCompatTextView {
    /**
     * trim removes at most one segment per append, so lowering this through setMaxCount shrinks
     * the buffer only gradually.
     */
    public int maxCount = 100;

    public StringBuffer text;
    public ArrayList<Integer> colors;
    /**
     * colors[i] and lengths[i] describe segment i of text in order; both lists stay the same size,
     * and the lengths add up to text's length.
     */
    public ArrayList<Integer> lengths;

    public SpannableTextView(Context context) {
        super(context);
        init();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        text = new StringBuffer();
        colors = new ArrayList<Integer>();
        lengths = new ArrayList<Integer>();
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Called under lock. It drops the oldest segment from all three structures together to keep
     * them aligned; with maxCount 100, the 101st append removes segment 0's characters from the
     * front.
     */
    public final void trim() {
        if (lengths.size() > maxCount) {
            int len = lengths.remove(0);
            colors.remove(0);
            text.delete(0, len);
        }
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * Guards text, colors, lengths and dirty between callers and the render thread.
     */
    public byte[] lock = new byte[0];
    public boolean dirty = false;

    public void append(String msg, Integer color) {
        // Null or empty messages are ignored, so no zero-length segment is stored.
        if (TextUtils.isEmpty(msg))
            return;
        synchronized (lock) {
            text.append(msg);
            // A null color is kept and later drawn with the current text color.
            colors.add(color);
            lengths.add(msg.length());
            trim();

            dirty = true;
        }
    }

    public void clear() {
        synchronized (lock) {
            text = new StringBuffer();
            colors.clear();
            lengths.clear();
            dirty = false;
            // dirty is false here, so the render thread does not repaint the old content after
            // message 0 clears the text.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Message 0 clears the text; message 1 carries the SpannableString built by renderLoop.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setText(null);
                    break;
                case 1:
                    setText((CharSequence) msg.obj);
                    break;
            }
        }
    };

    /**
     * Every 500 ms the spans are rebuilt from scratch if dirty. render does not change inside the
     * loop, so once started it keeps polling until its thread is interrupted.
     */
    private void renderLoop(boolean render) {
        while (render) {
            synchronized (lock) {
                if (dirty) {
                    SpannableString msp = new SpannableString(text.toString());

                    int start = 0;
                    for (int i = 0; i < colors.size(); i++) {
                        Integer color = colors.get(i);
                        int len = lengths.get(i);
                        // Segments sit end to end: lengths 3 and 5 give spans [0,3) and [3,8).
                        int end = start + len;
                        msp.setSpan(new ForegroundColorSpan(color == null ? getCurrentTextColor() : color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        start = end;
                    }
                    // Cleared before posting, so any append made during the next sleep causes one
                    // more rebuild.
                    dirty = false;
                    Message msg = handler.obtainMessage(1);
                    msg.obj = msp;
                    handler.sendMessage(msg);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The interrupt from stopRender ends the thread here; one that arrives while the
                // lock is held makes the next sleep throw at once.
                return;
            }
        }
    }

    private Thread renderThread;
    private boolean updating = false;

    public void setUpdate(boolean render) {
        // Remembers the request so that onAttachedToWindow can restart rendering.
        updating = render;
        if (render) {
            // At most one render thread runs. false stops a running one.
            startRender();
        } else {
            stopRender();
        }
    }

    private synchronized void startRender() {
        if (renderThread == null) {
            renderThread = new Thread(() -> renderLoop(true));
            renderThread.start();
        }
    }

    private synchronized void stopRender() {
        if (renderThread != null) {
            renderThread.interrupt();
            // Clearing the field lets startRender create a new thread while the interrupted one
            // exits at its next sleep.
            renderThread = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (updating) {
            startRender();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Polling stops while the view is detached; updating is left as it is, so reattaching
        // resumes rendering.
        stopRender();
        super.onDetachedFromWindow();
    }
}
