/*
 * Builds chart views the way the JavaScript side does, through the React host, and checks the
 * results. Views are created with host.createView, and props are pushed through the MPBarChart
 * view manager. The tests then inspect the BarChart's data, axes and marker texts, the weather
 * row, and the events recorded as JS calls. setUp captures the CatalystInstance with a listener
 * that it adds before MainActivity is set up, and every helper needs that instance to be non-null.
 * barChart lays the view out at 1000×600 so that the tap coordinates and axis ranges have real
 * sizes. draw renders the chart, and the marker texts are read only after a draw.
 */
package com.draradex.rrgf.module.mpchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draradex.canadiansolar.R;
import com.draradex.rrgf.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableMap;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XEntry;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart views made and fed the way the JavaScript does, through the app's React host.
 */
@RunWith(RobolectricTestRunner.class)
public class MPChartViewsTest {
    /**
     * Set by the instance-event listener in setUp and used for view creation, view-manager lookup
     * and the recorded JS calls, so it must be non-null before any helper runs.
     */
    private CatalystInstance host;

    @Before
    public void setUp() {
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager()
                .addReactInstanceEventListener(context -> host = context.getCatalystInstance());
        // The listener is added before the activity is built, so an instance that comes up during
        // setup still reaches it.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void barChartShowsDataWeatherMarkerAndSendsSelections() {
        // One set with points at x indexes 0 and 2, explicit x labels for indexes 0 and 1, and
        // weather for days 1 and 3 of a 3-day month.
        ViewGroup vg = barChart(m("storageName", "Yield",
                "xValues", List.of(m("index", 0, "value", "1"), m("index", 1, "value", "2")),
                "yValues", List.of(m("label", "PV",
                        "data", List.of(m("value", 12.5, "index", 0, "xValue", "05-01", "rawValue", m("id", "a")),
                                m("value", 30, "index", 2, "xValue", "05-03", "isFixedX", false)),
                        "config", m("color", "#ff0000", "unit", "kWh",
                                "valueFormatter", m("type", "printf", "format", "%.1f"))))),
                m("daysInMonth", 3, "weatherEntitys", List.of(m("date", 1, "weatherPic", "sunny"), m("date", 3, "weatherPic", "cloudy"))));
        BarChart chart = vg.findViewById(R.id.barChart);
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        // The config colour "#ff0000" parses to Color.RED.
        assertEquals(Color.RED, set.getColor(0));
        // A printf formatter with "%.1f" turns 30 into "30.0".
        assertEquals("30.0", set.getValueFormatter().getFormattedValue(30f, null, 0));
        List<String> labels = new ArrayList<>();
        for (XEntry x : chart.getData().getXVals()) {
            labels.add(x.getIndex() + ":" + x.getValue());
        }
        // Explicit xValues keep indexes 0 and 1, so point 0's "05-01" does not replace "1". Index
        // 2 has no explicit label and takes point 2's xValue "05-03".
        assertEquals(List.of("0:1", "1:2", "2:05-03"), labels);
        // 37.5 is the largest value, 30, times 1.25, giving room above the highest bar.
        assertEquals(37.5f, chart.getAxisLeft().getAxisMaximum(), 0.001f);

        ViewGroup weather = vg.findViewById(R.id.lyWeather);
        // There is one child per day of daysInMonth. Day 2 has no entry and stays invisible, while
        // day 3 ("cloudy") is shown.
        assertEquals(3, weather.getChildCount());
        assertEquals(View.INVISIBLE, weather.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, weather.getChildAt(2).getVisibility());

        // Tapping slot 0 selects the point at index 0. The event payload carries xIndex, yValue
        // and the point's rawValue map unchanged.
        tap(chart, 0);
        CatalystInstance.JSCall call = lastEvent();
        assertEquals("barChartSelected", call.args[1]);
        ReadableMap event = (ReadableMap) call.args[2];
        assertEquals(0, event.getInt("xIndex"));
        assertEquals(12.5, event.getDouble("yValue"), 0.001);
        assertEquals("a", event.getMap("rawValue").getString("id"));
        // The marker texts are read after a draw.
        draw(chart);
        // The marker uses storageName, two decimals and the unit, not the set's "%.1f" formatter,
        // so 12.5 shows as "12.50kWh".
        assertEquals("Yield: 12.50kWh", markerText(chart, R.id.tv_1));
        assertEquals("05-01", markerText(chart, R.id.tv_2));
        assertEquals("Weather: Sunny", markerText(chart, R.id.tv_3));

        // A second tap on the same slot deselects, which is sent as "topSelect" with xIndex -1.
        tap(chart, 0);
        call = lastEvent();
        assertEquals("topSelect", call.args[1]);
        assertEquals(-1, ((ReadableMap) call.args[2]).getInt("xIndex"));

        // weatherData without its keys clears the weather
        setProps(vg, m("weatherData", m("daysInMonth", 3)));
        // The point is tapped again so that the marker is drawn. With no weatherEntitys, both the
        // weather row and the marker's weather line are GONE.
        tap(chart, 0);
        draw(chart);
        assertEquals(View.GONE, weather.getVisibility());
        assertEquals(View.GONE, chart.getMarkerView().findViewById(R.id.tv_3).getVisibility());
    }

    @Test
    public void dataAndWeatherGoToTheBarChartTheyAreSetOn() {
        // Both charts are created with no props. Only the first gets data, so the second's empty
        // weather row shows that the two views keep no shared state.
        ViewGroup first = barChart(null, null);
        ViewGroup second = barChart(null, null);
        setProps(first, m("data", m("storageName", "Yield", "yValues", List.of(m("label", "A",
                        "data", List.of(m("value", 2, "index", 0)), "config", m("unit", "kWh")))),
                "weatherData", m("daysInMonth", 2, "weatherEntitys", List.of(m("date", 1, "weatherPic", "sunny")))));
        // daysInMonth 2 gives two day views.
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.lyWeather)).getChildCount());
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.lyWeather)).getChildCount());
        BarChart chart = first.findViewById(R.id.barChart);
        tap(chart, 0);
        draw(chart);
        assertEquals("Yield: 2.00kWh", markerText(chart, R.id.tv_1));
        assertEquals("Weather: Sunny", markerText(chart, R.id.tv_3));
    }

    @Test
    public void chartViewDrawsItsDataString() {
        // The "MPChart" view takes a plain string as its data prop.
        View view = host.createView("MPChart", m("data", "42 kWh"));
        view.layout(0, 0, 400, 200);
        List<String> drawn = new ArrayList<>();
        // The Canvas subclass records each drawText call, with its text size, instead of painting.
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + "@" + paint.getTextSize());
            }
        });
        // The string is drawn once, at text size 50.
        assertEquals(List.of("42 kWh@50.0"), drawn);
    }

    @Test
    public void lastChartChildGetsDataAndListsWinOverSingleColours() {
        // Null data skips setProps, so the view has no props yet.
        ViewGroup vg = barChart(null, null);
        BarChart first = vg.findViewById(R.id.barChart);
        BarChart last = new BarChart(vg.getContext());
        // A second BarChart is appended, so the group now has two chart children.
        vg.addView(last);
        setProps(vg, m("data", m("yValues", List.of(
                m("label", "A", "data", List.of(m("value", 2, "index", 0)), "config", m(
                        "colors", List.of("#00ff00", "#0000ff"), "color", "#ff0000",
                        "valueTextColors", List.of("#111111"), "valueTextColor", "#222222")),
                m("label", "B", "data", List.of(m("value", 2, "index", 0)), "config", m(
                        "valueFormatter", m("type", "decimal", "format", "%.3f")))))));
        // Data goes only to the last BarChart child, so the layout's own chart keeps null data.
        assertNull(first.getData());
        BarDataSet a = last.getData().getDataSetByIndex(0);
        // The colors list wins over the single color: index 1 is "#0000ff", which is Color.BLUE.
        assertEquals(Color.BLUE, a.getColor(1));
        // valueTextColors wins over valueTextColor in the same way.
        assertEquals(Color.parseColor("#111111"), a.getValueTextColor(0));
        // A formatter of type "decimal" is not built as a PrintfValueFormatter.
        assertFalse(last.getData().getDataSetByIndex(1).getValueFormatter() instanceof PrintfValueFormatter);
    }

    @Test
    public void cabezaGoesBeforeUnitAndTheLastSetDecidesTheAxisLabels() {
        // cabeza "k" and unit "Wh" on a set whose value is 1.
        ViewGroup vg = barChart(m("storageName", "P", "yValues", List.of(
                m("label", "A", "data", List.of(m("value", 1, "index", 0)), "config", m("unit", "Wh", "cabeza", "k")))), null);
        BarChart chart = vg.findViewById(R.id.barChart);
        // Axis labels use grouping and append cabeza but not the unit, so 1500 becomes "1,500k".
        assertEquals("1,500k", chart.getAxisLeft().getFormattedLabel(1500f));
        tap(chart, 0);
        draw(chart);
        // In the marker, cabeza follows the two-decimal value and the unit comes after a space.
        assertEquals("P: 1.00k Wh", markerText(chart, R.id.tv_1));

        // The last set, B, has no cabeza, so the axis labels drop the suffix even though set A
        // still has one.
        setProps(vg, m("data", m("yValues", List.of(
                m("label", "A", "data", List.of(m("value", 1, "index", 0)), "config", m("cabeza", "k")),
                m("label", "B", "data", List.of(m("value", 1, "index", 0)), "config", m())))));
        assertEquals("1,500", chart.getAxisLeft().getFormattedLabel(1500f));
    }

    @Test
    public void axisRangeGetsRoomOnlyWithoutAnimation() {
        // Values are -40 and 0 with no animation.
        BarChart chart = barChart(data(-40, 0), null).findViewById(R.id.barChart);
        assertEquals(700f, chart.getAxisLeft().getAxisMaximum(), 0f);
        // -50 is -40 times 1.25, the same room the maximum gets in the first test.
        assertEquals(-50f, chart.getAxisLeft().getAxisMinimum(), 0.001f);

        Map<String, Object> animated = data(-40, 0);
        // With animateY set, the range is left at the data's own bounds: a minimum of exactly -40
        // and a maximum near 0.
        animated.put("animateY", m("duration", 10));
        chart = barChart(animated, null).findViewById(R.id.barChart);
        assertEquals(0f, chart.getAxisLeft().getAxisMaximum(), 1f);
        assertEquals(-40f, chart.getAxisLeft().getAxisMinimum(), 0.001f);
    }

    /**
     * Sends weatherData only together with data, because setProps ignores null props. Measures and
     * lays out at exactly 1000×600 px so that tap() and the axes have real dimensions.
     */
    private ViewGroup barChart(Map<String, Object> data, Map<String, Object> weatherData) {
        ViewGroup vg = (ViewGroup) host.createView("MPBarChart", null);
        setProps(vg, data == null ? null : m("data", data, "weatherData", weatherData));
        vg.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        vg.layout(0, 0, 1000, 600);
        return vg;
    }

    /**
     * Null props are a no-op. Otherwise the map is converted with Arguments.makeNativeMap and
     * applied through the MPBarChart view manager, as a JS prop update would be.
     */
    private void setProps(ViewGroup vg, Map<String, Object> props) {
        if (props != null) {
            host.getViewManager("MPBarChart").updateProperties(vg, Arguments.makeNativeMap(props));
        }
    }

    /**
     * Builds a single set "A" with y0 at index 0, y1 at index 1 and an empty config.
     */
    private static Map<String, Object> data(double y0, double y1) {
        return m("yValues", List.of(m("label", "A", "data",
                List.of(m("value", y0, "index", 0), m("value", y1, "index", 1)), "config", m())));
    }

    /** Taps the x index's slot (the plot area is 35dp to width - 10dp). */
    private static void tap(BarChart chart, int xIndex) {
        float dp = chart.getResources().getDisplayMetrics().density;
        // The plot width is split into one slot per x index. If the density were 1 and the axis
        // maximum 2, the slot would be (1000 - 45) / 3 ≈ 318.3 px.
        float slot = (chart.getWidth() - 45 * dp) / (chart.getXAxis().getAxisMaximum() + 1);
        // Aims at the slot's centre. For index 0 in that example, x = 35 + 0.5 × 318.3 ≈ 194.2 px.
        float x = 35 * dp + (xIndex + 0.5f) * slot;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point, at mid-height, form a single tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, chart.getHeight() / 2f, 0));
    }

    private static void draw(BarChart chart) {
        // Draws into a bitmap of the chart's own size so that the full render, marker included,
        // runs.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static String markerText(BarChart chart, int id) {
        // Reads a TextView inside the chart's marker view by its id.
        return ((TextView) chart.getMarkerView().findViewById(id)).getText().toString();
    }

    private CatalystInstance.JSCall lastEvent() {
        List<CatalystInstance.JSCall> calls = host.getJSCalls();
        CatalystInstance.JSCall call = calls.get(calls.size() - 1);
        // The last recorded JS call must be an event emission. An empty list fails earlier, at
        // calls.get(-1).
        assertEquals("RCTEventEmitter.receiveEvent", call.module + "." + call.method);
        return call;
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values. Null values are allowed, a
     * repeated key keeps its last value, and an odd argument count throws at keysAndValues[i + 1].
     */
    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
