/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): its line chart with fixed
 * x labels. This project only tests a chart for this type, so the stand-in holds no data and draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class XFixedLineChart extends Chart {
    public XFixedLineChart(Context context) {
        super(context);
    }

    public XFixedLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
