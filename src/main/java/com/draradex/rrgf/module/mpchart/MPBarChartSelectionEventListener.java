/*
 * Forwards bar chart selections to JavaScript. The two-argument constructor stores the wrapper
 * view and the chart, and registers itself as the chart's value-selected listener. A selection
 * sends the x index, the y value and, when the entry carries a map, that map as rawValue, in a
 * "barChartSelected" event addressed to the wrapper view's id. Clearing the selection sends xIndex
 * -1 under "topSelect".
 */
package com.draradex.rrgf.module.mpchart;

import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MPBarChartSelectionEventListener implements OnChartValueSelectedListener {

    private Chart chart = null;
    private ViewGroup viewGroup = null;

    /**
     * Registers nothing; only the two-argument constructor hooks the listener into a chart.
     */
    public MPBarChartSelectionEventListener() {
    }

    public MPBarChartSelectionEventListener(ViewGroup vg, Chart mChart) {
        this.chart = mChart;
        this.viewGroup = vg;
        mChart.setOnChartValueSelectedListener(this);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        WritableMap event = Arguments.createMap();
        event.putInt("xIndex", e.getXIndex());
        event.putDouble("yValue", e.getVal());

        // Entries built from rawValue carry a HashMap whose values are all strings; entries that
        // hold a plain string produce no rawValue.
        if (e.getData() instanceof HashMap) {
            WritableMap rawValue = Arguments.createMap();
            Map map = (HashMap) e.getData();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                rawValue.putString(key, (String) map.get(key));
            }
            event.putMap("rawValue", rawValue);
        }

        // The wrapper was inflated with the ThemedReactContext, which gives access to the JS event
        // emitter.
        ThemedReactContext reactContext = (ThemedReactContext) viewGroup.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                viewGroup.getId(),
                "barChartSelected",
                event);
    }

    @Override
    public void onNothingSelected() {
        WritableMap event = Arguments.createMap();
        event.putInt("xIndex", -1);
        ThemedReactContext reactContext = (ThemedReactContext) viewGroup.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                viewGroup.getId(),
                "topSelect",
                event);
    }
}
