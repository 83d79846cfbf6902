/*
 * Custom view that draws one string in black anti-aliased text, centred horizontally and
 * vertically within its padding. The setters change only stored state, which appears the next time
 * the view is drawn.
 */
package com.draradex.rrgf.module.mpchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

/**
 * The "MPChart" view: draws its data string, centred, at the example dimension as text size.
 */
public class ChartView extends View {
    private String mData;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        super(context);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Text size in pixels.
     */
    public void setExampleDimension(float exampleDimension) {
        mTextPaint.setTextSize(exampleDimension);
    }

    public void setData(String data) {
        mData = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With null data nothing is drawn.
        if (mData == null) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // x is the middle of the padded area; the CENTER alignment set in the constructor centres
        // the text on it.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Centres the text box on the padded area; ascent is negative. For example, height 100, no
        // padding, ascent -20 and descent 5 give a baseline y of (100 + 20 - 5) / 2 = 57.5.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - metrics.ascent - metrics.descent) / 2f;
        canvas.drawText(mData, x, y, mTextPaint);
    }
}
