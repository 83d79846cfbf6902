/*
 * Stand-in for the chart library fork (an MPAndroidChart 2 fork no registry serves): a bar chart's data sets
 * and x labels, with the y range over all of them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.XEntry;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private List<XEntry> mXVals = new ArrayList<>();
    private final List<BarDataSet> mDataSets = new ArrayList<>();

    public BarData() {
    }

    /** The list itself is kept, so labels added to it later show too. */
    public void setXVals(List<XEntry> xVals) {
        mXVals = xVals;
    }

    public List<XEntry> getXVals() {
        return mXVals;
    }

    public void addDataSet(BarDataSet set) {
        mDataSets.add(set);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** The smallest value of all entries; 0 without entries. */
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    /** The largest value of all entries; 0 without entries. */
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    /** The largest x index of the entries and labels; 0 without any. */
    public int getXIndexMax() {
        int max = 0;
        for (XEntry x : mXVals) {
            max = Math.max(max, x.getIndex());
        }
        for (BarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getXIndex());
            }
        }
        return max;
    }
}
