/*
 * A horizontal row of three equal-width TextViews created in code. setData fills them, adding a
 * unit suffix to voltage and current.
 */
package com.draradex.localmode.csi_b204.view.overview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 概览DC/AC的一行：名称、电压(V)、电流(A)
 */
public class OverviewDcAcItemView extends LinearLayout {
    private final TextView tvLabel;
    private final TextView tvVoltage;
    private final TextView tvCurrent;

    public OverviewDcAcItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setPadding(0, 6, 0, 6);
        tvLabel = addText(context);
        tvVoltage = addText(context);
        tvCurrent = addText(context);
    }

    private TextView addText(Context context) {
        TextView textView = new TextView(context);
        // Zero width with weight 1 on each of the three views makes the columns equal.
        addView(textView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    public void setData(String label, String voltage, String current) {
        tvLabel.setText(label);
        // The strings are used as given, so callers pass preformatted numbers. A null value shows
        // as "null V".
        tvVoltage.setText(voltage + " V");
        tvCurrent.setText(current + " A");
    }

}
