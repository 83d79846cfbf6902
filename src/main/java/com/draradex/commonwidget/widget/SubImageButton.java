/*
 * An ImageButton subclass with no behaviour of its own; SubToolbar builds its back button from it.
 */
package com.draradex.commonwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 统一样式的 ImageButton
 */
public class SubImageButton extends ImageButton {

    /**
     * All three constructors only pass through to the framework.
     */
    public SubImageButton(Context context) {
        super(context);
    }

    public SubImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
