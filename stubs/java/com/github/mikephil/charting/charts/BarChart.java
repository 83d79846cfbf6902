/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): only the members this
 * project calls. A bar chart over BarData with its left axis and visible x range; its renderer is a plain
 * stand-in: bars as plain rectangles grouped per x index, value texts, x labels, the left axis's end labels,
 * the highlighted bar and the marker.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws a BarData as one slot per visible x index, with each slot holding the data sets' bars side
 * by side. setData and notifyDataSetChanged size the x axis to the largest x index and fit the
 * left axis to the values. A tap maps its x position to a slot and to a data set within that slot.
 * The animation phases cut off later slots and scale the bar heights.
 */
public class BarChart extends Chart {
    private final YAxis mAxisLeft = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** New data clears the highlight and recomputes the axes. */
    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** At most this many x steps show at once, from x index 0. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.setAxisMaximum(mData.getXIndexMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        BarDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXIndex(h.getXIndex());
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSetCount() == 0) {
            return null;
        }
        RectF content = getContentRect();
        float slot = content.width() / getSlotCount();
        if (x < content.left || x >= content.right) {
            return null;
        }
        int xIndex = (int) ((x - content.left) / slot);
        int sets = mData.getDataSetCount();
        int dataSetIndex = (int) ((x - content.left - xIndex * slot) / slot * sets);
        dataSetIndex = Math.max(0, Math.min(sets - 1, dataSetIndex));
        if (!mData.getDataSetByIndex(dataSetIndex).isHighlightEnabled()) {
            return null;
        }
        return new Highlight(xIndex, dataSetIndex);
    }

    /**
     * The margins are fixed at 35, 12, 10 and 16 dp, whereas MPAndroidChart works out the chart's
     * offsets from its axis labels and legend.
     */
    private RectF getContentRect() {
        float dp = getResources().getDisplayMetrics().density;
        return new RectF(35 * dp, 12 * dp, getWidth() - 10 * dp, getHeight() - 16 * dp);
    }

    private int getSlotCount() {
        return (int) Math.min(mXAxis.getAxisMaximum(), mVisibleXRangeMaximum) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        RectF content = getContentRect();
        int slots = getSlotCount();
        float slot = content.width() / slots;
        float yMin = mAxisLeft.getAxisMinimum();
        float yRange = mAxisLeft.getAxisMaximum() - yMin;
        float base = content.bottom - (Math.max(yMin, 0f) - yMin) / yRange * content.height();
        int sets = mData.getDataSetCount();
        Entry markerEntry = null;
        float markerX = 0;
        float markerY = 0;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sets; i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            float groupWidth = slot * (1f - set.getBarSpacePercent() / 100f);
            float barWidth = groupWidth / sets;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getXIndex() >= slots * mPhaseX) {
                    continue;
                }
                float left = content.left + e.getXIndex() * slot + (slot - groupWidth) / 2f + i * barWidth;
                float top = content.bottom - (e.getVal() * mPhaseY - yMin) / yRange * content.height();
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), mPaint);
                if (mHighlight != null && mHighlight.getXIndex() == e.getXIndex() && mHighlight.getDataSetIndex() == i
                        && markerEntry == null) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), mPaint);
                    markerEntry = e;
                    markerX = left + barWidth / 2f;
                    markerY = top;
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor(j));
                    mPaint.setTextSize(set.getValueTextSize() * dp);
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getVal(), e, i),
                            left + barWidth / 2f, Math.min(top, base) - 2 * dp, mPaint);
                }
            }
        }
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(10 * dp);
        for (XEntry x : mData.getXVals()) {
            if (x.getIndex() < slots) {
                canvas.drawText(x.getValue(), content.left + (x.getIndex() + 0.5f) * slot, content.bottom + 12 * dp, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mAxisLeft.getFormattedLabel(mAxisLeft.getAxisMaximum()), content.left - 2 * dp, content.top, mPaint);
        canvas.drawText(mAxisLeft.getFormattedLabel(yMin), content.left - 2 * dp, content.bottom, mPaint);
        if (markerEntry != null) {
            drawMarker(canvas, markerEntry, markerX, markerY);
        }
    }
}
