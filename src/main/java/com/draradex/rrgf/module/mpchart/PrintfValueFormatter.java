/*
 * Turns each chart value into text using String.format and the pattern given at construction; the
 * entry and the data set index are ignored.
 */
package com.draradex.rrgf.module.mpchart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Formats chart values with a String.format pattern, e.g. "%.1f" gives "12.5".
 */
public class PrintfValueFormatter implements ValueFormatter {
    private String format;

    public PrintfValueFormatter(String format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        // Uses the default locale, so "%.1f" can give "12,5" on some devices.
        return String.format(format, value);
    }
}
