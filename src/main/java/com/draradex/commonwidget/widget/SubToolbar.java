/*
 * Builds a three-part title bar in code inside a RelativeLayout: a back button at the start, the
 * android:text title in the centre, and an empty right view at the end. The two shorter
 * constructors chain to the three-argument one, so the layout is built once whichever is used.
 * Only the right view is kept as a field, for setRightViewVisiable; the other two can't be reached
 * after construction.
 */
package com.draradex.commonwidget.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.draradex.canadiansolar.R;

/**
 * 标题栏：左侧返回键（关闭所在页面）、居中标题（android:text）、右侧按钮
 */
public class SubToolbar extends RelativeLayout {

    private SubTextView rightView;

    public SubToolbar(Context context) {
        this(context, null);
    }

    public SubToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Asks only for android:text, so index 0 is that attribute; recycle releases the
        // TypedArray once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        SubImageButton leftView = new SubImageButton(context);
        leftView.setImageResource(R.drawable.ic_toolbar_back);
        leftView.setBackgroundColor(Color.TRANSPARENT);
        leftView.setContentDescription(context.getString(R.string.toolbar_back));
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the host's onBackPressed, not onKeyDown, so AbstractActivity.onBackKey is
                // not involved; if the context is not itself an Activity, e.g. a wrapper, the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftView, leftParams);

        SubTextView titleView = new SubTextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF222222);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Centred in the whole bar, whatever the widths of the side views.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // Gets no text or click handler here; it starts visible but empty.
        rightView = new SubTextView(context);
        rightView.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightView, rightParams);
    }

    /**
     * @param visibility View.VISIBLE / INVISIBLE / GONE
     */
    public void setRightViewVisiable(int visibility) {
        rightView.setVisibility(visibility);
    }
}
