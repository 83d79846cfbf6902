/*
 * Draws the tooltip for a highlighted chart entry, with the layout chosen by the chart passed at
 * construction. XFixedLineChart shows the entry's date label and value. BarChart shows the same
 * plus a weather line looked up in an optional map, while other chart types leave the views
 * unchanged. Name, unit and weather map come from setters before highlighting. draw keeps the
 * marker horizontally inside the chart at a fixed height.
 */
package com.draradex.rrgf.module.mpchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.XFixedLineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.draradex.canadiansolar.R;
import com.draradex.commonutil.formatutil.FormatUtils;

import java.util.HashMap;
import java.util.Map;

public class ChartMarkerView extends MarkerView {
    private TextView tvContent;
    private TextView tvDateTime;
    private TextView tvWeather;
    private Chart mChart;
    private Entry entity;
    private String storageName;
    private String unit;
    /**
     * Keys are one-based x indices, so the bar at index 0 reads key 1.
     */
    private Map<Integer, String> weatherMap;

    public ChartMarkerView(Context context, int layoutResource, Chart chart) {
        super(context, layoutResource);
        mChart = chart;
        tvContent = findViewById(R.id.tv_1);
        tvDateTime = findViewById(R.id.tv_2);
        tvWeather = findViewById(R.id.tv_3);
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeatherMap(Map<Integer, String> map) {
        this.weatherMap = map;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        entity = e;
        if (mChart instanceof XFixedLineChart) {
            // Entry data may be a plain date string or a map holding the label under "xValue". Any
            // other data leaves the previous date text in place.
            if (e.getData() instanceof String){
                String date = (String) e.getData();
                tvDateTime.setText(date);
            }else if (e.getData() instanceof HashMap){
                HashMap<String, Object> map = (HashMap<String, Object>) e.getData();
                String xValue = (String) map.get("xValue");
                tvDateTime.setText(xValue);
            }
            tvDateTime.setTextColor(Color.parseColor("#ffffff"));
            tvDateTime.setVisibility(VISIBLE);

            tvContent.setTextColor(Color.parseColor("#ffffff"));
            // The value goes through FormatUtils with the pattern "0.00" and the unit is appended
            // after it. With no storage name set, the line is left empty.
            tvContent.setText(storageName != null ? storageName + ": " + FormatUtils.format(e.getVal() + "", "0.00") + unit : "");

            tvWeather.setVisibility(GONE);

        } else if (mChart instanceof BarChart) {
            if (e.getData() instanceof String){
                String date = (String) e.getData();
                tvDateTime.setText(date);
            }else if (e.getData() instanceof HashMap){
                HashMap<String, Object> map = (HashMap<String, Object>) e.getData();
                String xValue = (String) map.get("xValue");
                tvDateTime.setText(xValue);
            }
            tvDateTime.setTextColor(Color.parseColor("#ffffff"));
            tvDateTime.setVisibility(VISIBLE);

            tvContent.setTextColor(Color.parseColor("#ffffff"));
            tvContent.setText(storageName != null ? storageName + ": " + FormatUtils.format(e.getVal() + "", "0.00") + unit : "");

            if (weatherMap != null) {
                if (weatherMap.containsKey(entity.getXIndex() + 1)) {
                    tvWeather.setVisibility(VISIBLE);
                    String code = weatherMap.get(entity.getXIndex() + 1);
                    tvWeather.setTextColor(Color.parseColor("#ffffff"));
                    tvWeather.setText(getContext().getString(R.string.plant_detail_weather_view_1) + " " + WeatherHelper.getWeatherDesc(getContext(), code));
                } else {
                    tvWeather.setVisibility(GONE);
                }
            } else {
                tvWeather.setVisibility(GONE);
            }
        }
    }

    @Override
    public int getXOffset(float xpos) {
        int chartRight = mChart.getRight();

        // Offsets use integer half widths. With width 200 and chart right edge 1000, xpos 950
        // gives -170 so the marker ends at 980, and xpos 500 gives -100, centring it. xpos 40
        // gives 60, which puts the left edge at 100.
        if (xpos > (getWidth() / 2)) {
            if (xpos + (getWidth() / 2) > chartRight) {
                return -getWidth() + 30;
            }
            return -(getWidth() / 2);
        } else {
            return (int) -xpos + (getWidth() / 2);
        }
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        float cxpos = posx + getXOffset(posx);
        // The vertical position ignores posy and depends only on the marker's height. Translating
        // back afterwards leaves the canvas as it was for the chart's later drawing.
        float cypos = (getHeight() / 2) - 40;
        canvas.translate(cxpos, cypos);
        draw(canvas);
        canvas.translate(-cxpos, -cypos);
    }
}
