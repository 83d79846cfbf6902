/*
 * A LinearLayout that, on every layout request, also queues its own measure and layout pass at its
 * current size.
 */
package com.draradex.rrgf.module.mpchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubLinearLayout extends LinearLayout {


    public SubLinearLayout(Context context) {
        super(context);
    }

    public SubLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting defers the pass to the view's message queue, so it runs after this call returns.
        // Every request queues another run.
        post(measureAndLayout);
    }

    // Re-measures and lays out at the current size after a layout request
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs fix the measured size to the current width and height, so children are
            // re-measured inside unchanged bounds. Before the first layout both are 0.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                   MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
