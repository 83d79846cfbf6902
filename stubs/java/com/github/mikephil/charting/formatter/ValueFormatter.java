/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): formats the values drawn
 * above the entries of a data set.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
