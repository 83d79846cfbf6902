/*
 * Pins down small display rules of the chart module: WeatherHelper's icon and text lookup, how
 * ChartMarkerView is offset within a 1000-px chart, and how the Y-axis formatters render numbers.
 */
package com.draradex.rrgf.module.mpchart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.draradex.canadiansolar.R;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.RoundingMode;

@RunWith(RobolectricTestRunner.class)
public class MPChartFormatRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void weatherHelperFirstMatchWinsAndMinusOneForNone() {
        // cloudy-thunder gets the cloudy icon, so the cloudy match is made before thunder.
        assertEquals(R.mipmap.ico_weather_cloudy, WeatherHelper.getWeatherIcon("cloudy-thunder"));
        assertEquals(R.mipmap.ico_weather_rainy_l, WeatherHelper.getWeatherIcon("rainy-l"));
        // Unknown or null weather gives -1 for the icon and text1 for the description.
        assertEquals(-1, WeatherHelper.getWeatherIcon("hail"));
        assertEquals(-1, WeatherHelper.getWeatherIcon(null));
        assertEquals(context.getString(R.string.weather_helper_text2), WeatherHelper.getWeatherDesc(context, "cloudy-thunder"));
        assertEquals(context.getString(R.string.weather_helper_text8), WeatherHelper.getWeatherDesc(context, "thunder"));
        assertEquals(context.getString(R.string.weather_helper_text1), WeatherHelper.getWeatherDesc(context, "hail"));
        assertEquals(context.getString(R.string.weather_helper_text1), WeatherHelper.getWeatherDesc(context, null));
    }

    @Test
    public void markerOffsetsKeepItInsideTheChart() {
        BarChart chart = new BarChart(context);
        chart.layout(0, 0, 1000, 500);
        ChartMarkerView marker = new ChartMarkerView(context, R.layout.line_chart_marker, chart);
        marker.layout(0, 0, 200, 80);
        // With a 200-px marker on the 1000-px chart, x 300 gives -100, centring it; x 950 gives
        // -170, so its right edge lands at 980; x 50 gives +50, placing it from 100 to 300.
        assertEquals(-100, marker.getXOffset(300));
        assertEquals(-170, marker.getXOffset(950));
        assertEquals(50, marker.getXOffset(50));
    }

    @Test
    public void yAxisFormattersDefaultsAndCabeza() {
        MyYAxisValueFormatter defaults = new MyYAxisValueFormatter(null, null, null);
        // With all three arguments null, values are grouped and rounded to at most two decimals,
        // and trailing zeros are dropped.
        assertEquals("1,234.57", defaults.getFormattedValue(1234.567f, null));
        assertEquals("0.5", defaults.getFormattedValue(0.5f, null));
        MyYAxisValueFormatter kilo = new MyYAxisValueFormatter("###,###,###,##0.##", RoundingMode.DOWN, "k");
        // Rounding down turns 1.999 into 1.99 rather than 2, and then the suffix k is appended.
        assertEquals("1.99k", kilo.getFormattedValue(1.999f, null));
        assertEquals("3.14", new CustomYAxisValueFormatter("%.2f").getFormattedValue(3.14159f, null));
    }
}
