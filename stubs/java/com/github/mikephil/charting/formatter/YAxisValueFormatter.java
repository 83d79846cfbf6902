/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): formats y-axis labels.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
