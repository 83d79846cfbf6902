package com.draradex.rrgf.module.mpchart;

import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewGroupManager;

/**
 * Base of the bar and line chart view managers. Their view is the container inflated from a chart
 * layout (bar_chart for bars), which holds the chart and its extra rows.
 */
public abstract class MPBarLineChartManager extends ViewGroupManager<ViewGroup> {
}
