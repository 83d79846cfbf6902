/*
 * A TextView subclass with no behaviour of its own; SubToolbar uses it for its title and right
 * view.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 统一样式的 TextView
 */
public class SubTextView extends TextView {

    public SubTextView(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public SubTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
