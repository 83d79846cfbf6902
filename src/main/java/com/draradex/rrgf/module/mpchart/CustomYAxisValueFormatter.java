/*
 * Formats y-axis labels by applying a String.format pattern to the float value, so the pattern
 * "%.1f" turns 3.14 into "3.1". The axis argument is ignored.
 */
package com.draradex.rrgf.module.mpchart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class CustomYAxisValueFormatter implements
        YAxisValueFormatter {
    private String format = "";

    public CustomYAxisValueFormatter(String format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.format(format, value);
    }
}
