/*
 * A text view subclass that only forwards the three standard constructors to AppCompatTextView and
 * adds no behavior of its own.
 */
package com.tool.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class UrlTextView extends AppCompatTextView {

    public UrlTextView(Context context) {
        super(context);
    }

    public UrlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
