/*
 * An EditText subclass with no behaviour of its own; its three constructors only pass through to
 * the framework.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 统一样式的 EditText
 */
public class SubEditText extends EditText {

    public SubEditText(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public SubEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
