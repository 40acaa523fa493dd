/*
 * A single-line text view whose text scrolls as a marquee that never stops. Reporting itself as
 * focused at all times keeps the marquee running even when the view lacks real focus.
 */
package com.tool.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        initMarquee();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMarquee();
    }

    public final void initMarquee() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
        setFreezesText(true);
    }

    /**
     * A TextView runs its marquee only while it is focused, so this keeps scrolling going without
     * real focus.
     */
    @Override
    public boolean isFocused() {
        // 永远返回true
        return true;
    }
}
