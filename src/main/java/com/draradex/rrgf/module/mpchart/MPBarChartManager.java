/*
 * Builds a React Native bar chart view and feeds it from two props. createViewInstance inflates a
 * layout holding the chart and a weather row, attaches a marker view and a selection listener, and
 * stores the marker, row and context in instance fields. The "data" prop turns x labels and y data
 * sets into BarData, styles each set from its config, and then either animates the chart or fixes
 * the left axis range. The "weatherData" prop fills the weather row with one icon slot per day and
 * gives the marker a day-to-icon map. The fields are shared by every view this manager makes, so
 * each setter first re-reads them from the view it is given.
 */
package com.draradex.rrgf.module.mpchart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.draradex.canadiansolar.R;
import com.draradex.commonutil.viewutil.MeasureUtils;
import com.draradex.commonutil.viewutil.SizeUtils;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * React Native view manager for the "MPBarChart" view. createViewInstance sets the marker and
 * weather row fields for the view it makes, and each prop setter first points them at those of the
 * view it is given.
 */
public class MPBarChartManager extends MPBarLineChartManager {

    /**
     * Returned by getName, so React Native finds this manager under the name MPBarChart.
     */
    private String CLASS_NAME = "MPBarChart";
    /**
     * Shared by every view this manager creates, so it is refreshed from the target view before
     * each prop setter uses it.
     */
    private ChartMarkerView chartMarkerView;
    private SubLinearLayout lyWeather;
    /**
     * Application context of the current activity; it is set only in createViewInstance and used
     * by setWeatherData for the screen width and to create icon views.
     */
    private Context mContext;

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    @Override
    protected ViewGroup createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext.getCurrentActivity().getApplicationContext();
        ViewGroup vg = (ViewGroup) View.inflate(reactContext, R.layout.bar_chart, null);
        BarChart barChart = vg.findViewById(R.id.barChart);
        // The marker later receives a unit, a storage name and weather data from the prop setters.
        chartMarkerView = new ChartMarkerView(mContext, R.layout.line_chart_marker, barChart);
        barChart.setMarkerView(chartMarkerView);
        // The listener registers itself on the chart in its constructor, so no reference to it is
        // kept here.
        new MPBarChartSelectionEventListener(vg, barChart);
        lyWeather = vg.findViewById(R.id.lyWeather);
        return vg;
    }

    @ReactProp(name = "data")
    public void setData(ViewGroup viewGroup, ReadableMap data) {
        BarChart mChart = null;
        // Only direct children are scanned, and if several are BarCharts the last one is used;
        // without one the prop is skipped.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof BarChart) {
                mChart = (BarChart) viewGroup.getChildAt(i);
            }
        }

        if (mChart == null)
            return;
        // Re-read from this view, because the field may still point at the marker of another chart
        // instance.
        chartMarkerView = (ChartMarkerView) ((BarChart) viewGroup.findViewById(R.id.barChart)).getMarkerView();

        // Clears any highlight without firing the selection listener, so a highlight from the old
        // data is dropped before the new data is set.
        mChart.highlightValue(-1, -1, false);
        BarData mBarData = new BarData();

        String storageName = null;
        if (data.hasKey("storageName")) {
            storageName = data.getString("storageName");
            chartMarkerView.setStorageName(storageName);
        }

        ReadableArray xValues = data.getArray("xValues");
        List<XEntry> xVals = new ArrayList<XEntry>();
        // xValues is optional; when it is absent, the only labels come from data points whose
        // isFixedX is false.
        mBarData.setXVals(xVals);
        if (xValues != null)
            for (int i = 0; i < xValues.size(); i++) {
                ReadableMap map = xValues.getMap(i);
                int index = map.getInt("index");
                // Each label keeps its own index, e.g. {value:"Mon", index:0} puts "Mon" at x
                // index 0.
                XEntry xEntry = new XEntry(map.getString("value"), index);
                xVals.add(xEntry);
            }

        ReadableArray yValues = data.getArray("yValues");

        // Each element of yValues becomes one BarDataSet, named by its label.
        for (int i = 0; i < yValues.size(); i++) {
            ReadableMap yValue = yValues.getMap(i);
            ReadableArray entries = yValue.getArray("data");
            String label = yValue.getString("label");

            ArrayList<BarEntry> mBarEntries = new ArrayList<>();

            for (int j = 0; j < entries.size(); j++) {
                ReadableMap entity = entries.getMap(j);
                float value = (float) entity.getDouble("value");
                int xIndex = entity.getInt("index");
                String xDate = "";
                // With rawValue, the entry data is a map of xValue plus every rawValue key read as
                // a string, and the selection listener sends that map back as rawValue. Without
                // it, the data is just the xValue string, or an empty string.
                if (entity.hasKey("rawValue")) {
                    if (entity.hasKey("xValue")) {
                        xDate = entity.getString("xValue");
                    }
                    ReadableMap map = entity.getMap("rawValue");
                    Map dateValue = new HashMap();
                    dateValue.put("xValue", xDate);
                    ReadableMapKeySetIterator iterator = map.keySetIterator();
                    while (iterator.hasNextKey()) {
                        String key = iterator.nextKey();
                        dateValue.put(key, map.getString(key));
                    }
                    mBarEntries.add(new BarEntry(value, xIndex, dateValue));
                } else {
                    if (entity.hasKey("xValue")) {
                        xDate = entity.getString("xValue");
                    }
                    mBarEntries.add(new BarEntry(value, xIndex, xDate));
                }

                // A point whose xValue is not fixed also adds an x label at its own index, e.g.
                // {value:5, index:3, xValue:"3", isFixedX:false} adds label "3" at index 3, once
                // for each such point in each data set.
                if (entity.hasKey("xValue") && entity.hasKey("isFixedX") && entity.getBoolean("isFixedX") == false) {
                    XEntry mXEntry = new XEntry(entity.getString("xValue"), xIndex);
                    xVals.add(mXEntry);

                }
            }

            BarDataSet mBarDataSet = new BarDataSet(mBarEntries, label);

            ReadableMap config = yValue.getMap("config");
            // A per-value list in valueTextColors takes precedence over a single valueTextColor;
            // both are parsed with Color.parseColor, e.g. "#FF0000".
            if (config.hasKey("valueTextColors")) {
                ReadableArray mReadableArray = config.getArray("valueTextColors");
                ArrayList<Integer> valueTextColors = new ArrayList<>();
                for (int j = 0; j < mReadableArray.size(); j++) {
                    valueTextColors.add(Color.parseColor(mReadableArray.getString(j)));
                }
                mBarDataSet.setValueTextColors(valueTextColors);
            } else if (config.hasKey("valueTextColor")) {
                mBarDataSet.setValueTextColor(Color.parseColor(config.getString("valueTextColor")));
            }


            if (config.hasKey("valueTextSize")) {
                mBarDataSet.setValueTextSize((float) config.getDouble("valueTextSize"));
            }

            // The marker holds one unit for the whole chart, so the last data set that has a unit
            // decides it.
            if (config.hasKey("unit")) {
                String unit = config.getString("unit");
                if (chartMarkerView != null) {
                    chartMarkerView.setUnit(unit);
                }
            }

            if (config.hasKey("drawValues")) {
                mBarDataSet.setDrawValues(config.getBoolean("drawValues"));
            }

            // A colors list takes precedence over a single color, just as with the value text
            // colors.
            if (config.hasKey("colors")) {
                ReadableArray mReadableArray = config.getArray("colors");
                ArrayList<Integer> colors = new ArrayList<>();
                for (int j = 0; j < mReadableArray.size(); j++) {
                    colors.add(Color.parseColor(mReadableArray.getString(j)));
                }
                mBarDataSet.setColors(colors);

            } else if (config.hasKey("color")) {
                mBarDataSet.setColors(new int[]{Color.parseColor(config.getString("color"))});

            }

            // Only the printf type is handled, and other types keep the default formatter; a
            // missing format becomes an empty string.
            if (config.hasKey("valueFormatter")) {
                ReadableMap valueFormatter = config.getMap("valueFormatter");
                if (valueFormatter.hasKey("type") && "printf".equalsIgnoreCase(valueFormatter.getString("type"))) {
                    String format = "";
                    if (valueFormatter.hasKey("format")) {
                        format = valueFormatter.getString("format");
                    }
                    mBarDataSet.setValueFormatter(new PrintfValueFormatter(format));
                }
            }


            if (config.hasKey("highLightColor")) {
                // Highlight alpha 100 is set only together with a custom highlight color.
                mBarDataSet.setHighLightAlpha(100);
                mBarDataSet.setHighLightColor(Color.parseColor(config.getString("highLightColor")));
            }

            if (config.hasKey("highlightEnable")) {
                mBarDataSet.setHighlightEnabled(config.getBoolean("highlightEnable"));
            }

            if (config.hasKey("barSpacePercent")) {
                mBarDataSet.setBarSpacePercent((float) config.getDouble("barSpacePercent"));
            }

            mBarData.addDataSet(mBarDataSet);

            // This runs once per data set, so the left axis formatter and the marker unit come
            // from the last data set. With cabeza "A" and unit "kWh", the marker unit becomes "A
            // kWh".
            if (config.hasKey("cabeza")) {

                String cabeza = config.getString("cabeza");
                if (chartMarkerView != null && config.hasKey("unit")) {
                    String unit = config.getString("unit");
                    if (chartMarkerView != null) {
                        chartMarkerView.setUnit(cabeza + " " + unit);
                    }
                }
                // The pattern allows digit grouping and at most two decimals, with
                // RoundingMode.DOWN; a data set without cabeza passes null instead.
                mChart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("###,###,###,##0.##", RoundingMode.DOWN, cabeza));
            } else {
                mChart.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("###,###,###,##0.##", RoundingMode.DOWN, null));
            }
        }

        mChart.setData(mBarData);

        // Only one animation runs, checked in the order animateX, animateY, animateXY, and any
        // animation skips the axis range setup below.
        if (data.hasKey("animateX")) {
            ReadableMap animateX = data.getMap("animateX");
            mChart.animateX(animateX.getInt("duration"));
        } else if (data.hasKey("animateY")) {
            ReadableMap animateY = data.getMap("animateY");
            mChart.animateY(animateY.getInt("duration"));
        } else if (data.hasKey("animateXY")) {
            ReadableMap animateXY = data.getMap("animateXY");
            mChart.animateXY(animateXY.getInt("durationX"), animateXY.getInt("durationY"));
        } else {
            // Leave a quarter of headroom beyond the data range
            if (mBarData.getYMax() > 0) {
                // E.g. a maximum of 80 gives an axis top of 100; when no value is above zero, the
                // top is 700.
                mChart.getAxisLeft().setAxisMaxValue(mBarData.getYMax() * 5f / 4f);
            }else {
                mChart.getAxisLeft().setAxisMaxValue(700);
            }
            if (mBarData.getYMin() < 0) {
                // E.g. a minimum of -40 gives an axis bottom of -50; with no negative value the
                // bottom is 0.
                mChart.getAxisLeft().setAxisMinValue(mBarData.getYMin() * 5f / 4f);
            } else {
                mChart.getAxisLeft().setAxisMinValue(0);
            }
            // Recalculates the chart from the new data before the x axis maximum is read, so the
            // visible range spans the whole x axis.
            mChart.notifyDataSetChanged();
            mChart.setVisibleXRangeMaximum(mChart.getXAxis().getAxisMaximum());
            mChart.invalidate();
        }
    }

    /**
     * 添加天气视图
     * @param viewGroup
     * @param data
     */
    @ReactProp(name = "weatherData")
    public void setWeatherData(ViewGroup viewGroup, ReadableMap data) {
        // Re-reads the marker and weather row from this view, as in setData. A null map, or one
        // without daysInMonth or weatherEntitys, clears the marker's weather and hides the row.
        chartMarkerView = (ChartMarkerView) ((BarChart) viewGroup.findViewById(R.id.barChart)).getMarkerView();
        lyWeather = viewGroup.findViewById(R.id.lyWeather);
        if (data == null || !data.hasKey("daysInMonth") || !data.hasKey("weatherEntitys")) {
            if (chartMarkerView != null) {
                chartMarkerView.setWeatherMap(null);
            }

            if (lyWeather != null) {
                lyWeather.setVisibility(View.GONE);
            }
            return;
        }

        Integer daysInMonth = data.getInt("daysInMonth");
        ReadableArray weatherEntitys = data.getArray("weatherEntitys");
        if (weatherEntitys == null || weatherEntitys.size() == 0) {
            lyWeather.setVisibility(View.GONE);
        } else {
            lyWeather.setVisibility(View.VISIBLE);
            if (lyWeather != null) {
                lyWeather.removeAllViews();
            }
            int weatherSize;
            // Keyed by day of month; if a date repeats, its last weatherPic wins.
            Map<Integer, String> weatherMap = new HashMap<>(31);
            weatherSize = weatherEntitys.size();
            for (int i = 0; i < weatherSize; i++) {
                int day = weatherEntitys.getMap(i).getInt("date");
                String weatherName = weatherEntitys.getMap(i).getString("weatherPic");
                weatherMap.put(day, weatherName);
            }

            chartMarkerView.setWeatherMap(weatherMap);

            // Screen width minus 45dp, split evenly across the days with integer division, e.g.
            // 1080px minus 135px (45dp at density 3) over 30 days gives 31px per icon.
            int itemWidth = (MeasureUtils.getScreenWidth(mContext) - SizeUtils.dip2px(mContext, 45)) / daysInMonth;
            ImageView imageView;
            // One params object is shared by all icons: itemWidth wide and 50 pixels tall.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, 50);
            // Days run from 1, so weather dates must be 1-based to match. A day without weather
            // gets an invisible placeholder that still takes up its slot, which keeps each icon
            // under its day.
            for (int i = 1; i <= daysInMonth; i++) {
                imageView = new ImageView(mContext);
                if (weatherMap.containsKey(i)) {
                    imageView.setImageResource(WeatherHelper.getWeatherIcon(weatherMap.get(i)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                lyWeather.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Maps the barChartSelected event sent by the selection listener to the JS prop
     * onBarChartSelected.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("barChartSelected", MapBuilder.of("registrationName", "onBarChartSelected"))
                .build();
    }
}
