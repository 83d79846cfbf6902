/*
 * Binds the bar_chart layout, whose root is a SubLinearLayout, to fields for its BarChart and a
 * nested SubLinearLayout named lyWeather. inflate builds the tree and passes it to bind, which
 * resolves both children by ID and throws if either is absent.
 */
package com.draradex.canadiansolar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.draradex.canadiansolar.R;
import com.draradex.rrgf.module.mpchart.SubLinearLayout;

public final class BarChartBinding implements ViewBinding {
  @NonNull
  private final SubLinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final SubLinearLayout lyWeather;

  private BarChartBinding(@NonNull SubLinearLayout rootView, @NonNull BarChart barChart,
      @NonNull SubLinearLayout lyWeather) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.lyWeather = lyWeather;
  }

  @Override
  @NonNull
  public SubLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarChartBinding bind(@NonNull View rootView) {
    int id;
    // barChart is looked up first, so if both views are absent the error names barChart; id always
    // holds the ID of the lookup that failed.
    missingId: {
      id = R.id.barChart;
      BarChart barChart = rootView.findViewById(id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.lyWeather;
      SubLinearLayout lyWeather = rootView.findViewById(id);
      if (lyWeather == null) {
        break missingId;
      }

      // The root must be a SubLinearLayout like lyWeather, or this cast fails with
      // ClassCastException.
      return new BarChartBinding((SubLinearLayout) rootView, barChart, lyWeather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
