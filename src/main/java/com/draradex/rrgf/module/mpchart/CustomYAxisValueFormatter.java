package com.draradex.rrgf.module.mpchart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class CustomYAxisValueFormatter implements
        YAxisValueFormatter {
    private String FormAt = "";

    public CustomYAxisValueFormatter(String formAt) {
        this.FormAt = formAt;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.format(FormAt, value);
    }
}
