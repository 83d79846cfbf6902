/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): the x axis, spanning
 * x index 0 to the largest index of the chart's entries and labels.
 */
package com.github.mikephil.charting.components;

public class XAxis {
    private float mAxisMaximum;

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }
}
