/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): one bar's entry.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }
}
