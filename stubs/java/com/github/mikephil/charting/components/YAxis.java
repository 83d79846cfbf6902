/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): a y axis whose range
 * follows the data (zero included) unless a minimum or maximum is set, with its label formatter.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis {
    private YAxisValueFormatter mValueFormatter;
    private boolean mCustomMax;
    private boolean mCustomMin;
    private float mAxisMaximum;
    private float mAxisMinimum;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter == null) {
            return new DecimalFormat("#,##0.##").format(value);
        }
        return mValueFormatter.getFormattedValue(value, this);
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** Fits the range to the data where no minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMin) {
            mAxisMinimum = Math.min(0f, dataMin);
        }
        if (!mCustomMax) {
            mAxisMaximum = Math.max(0f, dataMax);
        }
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
    }
}
