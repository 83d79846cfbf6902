/*
 * A Button subclass with no behaviour of its own; its three constructors only pass through to the
 * framework.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 统一样式的 Button
 */
public class SubButton extends Button {

    public SubButton(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
