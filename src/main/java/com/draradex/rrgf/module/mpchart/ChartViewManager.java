/*
 * Exposes ChartView to React Native under the name "MPChart". Each view is created with an example
 * dimension of 50, and chart content comes from a single string prop named data.
 */
package com.draradex.rrgf.module.mpchart;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ChartViewManager extends SimpleViewManager<ChartView> {
    public static final String REACT_CLASS = "MPChart";

    @Override
    protected ChartView createViewInstance(ThemedReactContext reactContext) {
        ChartView chartView = new ChartView(reactContext);
        chartView.setExampleDimension(50f);
        return chartView;
    }

    @ReactProp(name = "data")
    public void setData(ChartView view, String dataString) {
        view.setData(dataString);
        // Invalidating requests a redraw, so the new data gets drawn.
        view.invalidate();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
