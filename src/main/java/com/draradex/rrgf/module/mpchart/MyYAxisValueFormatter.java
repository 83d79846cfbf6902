/*
 * Formats y-axis values for MPAndroidChart through a DecimalFormat that is built once in the
 * constructor and reused for every label. The cabeza text, when given, is added after each
 * formatted number.
 */
package com.draradex.rrgf.module.mpchart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 自定义y轴的值
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;
    private String cabeza;

    public MyYAxisValueFormatter(String pattern, RoundingMode rm, String cabeza) {
        this.cabeza = cabeza;
        // A null pattern falls back to grouped thousands with at most two decimals, so 1234.5
        // renders as "1,234.5".
        if (pattern == null) {
            pattern = "###,###,###,##0.##";
        }
        if (rm == null) {
            rm = RoundingMode.HALF_UP;
        }
        mFormat = new DecimalFormat(pattern);
        mFormat.setRoundingMode(rm);
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The suffix is appended right after the number with no space: 1234.5 with cabeza "kW"
        // gives "1,234.5kW".
        if (cabeza != null) {
            return String.format("%s%s", mFormat.format(value), cabeza);
        } else {
            return mFormat.format(value);
        }
    }
}
