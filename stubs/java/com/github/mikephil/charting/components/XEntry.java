/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): an x-axis label placed at
 * its own x index rather than at its position in the label list.
 */
package com.github.mikephil.charting.components;

public class XEntry {
    private final String mValue;
    private final int mIndex;

    public XEntry(String value, int index) {
        mValue = value;
        mIndex = index;
    }

    public String getValue() {
        return mValue;
    }

    public int getIndex() {
        return mIndex;
    }
}
