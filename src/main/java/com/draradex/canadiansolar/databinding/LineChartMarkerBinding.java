/*
 * Binds the line_chart_marker layout, a FrameLayout root with three TextViews. inflate builds the
 * tree, and bind looks up the three text views by ID and either returns the binding or throws,
 * naming the first view not found.
 */
package com.draradex.canadiansolar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draradex.canadiansolar.R;

public final class LineChartMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from the view with ID tv_1; tv2 and tv3 map to tv_2 and tv_3 the same way, so the field
   * names drop the underscore used in the layout IDs.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  private LineChartMarkerBinding(@NonNull FrameLayout rootView, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineChartMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineChartMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.line_chart_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineChartMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_1, tv_2, tv_3. If tv_2 and tv_3 were both missing, id would hold tv_2 at the
    // break, so only the first gap is reported.
    missingId: {
      id = R.id.tv_1;
      TextView tv_1 = rootView.findViewById(id);
      if (tv_1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv_2 = rootView.findViewById(id);
      if (tv_2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv_3 = rootView.findViewById(id);
      if (tv_3 == null) {
        break missingId;
      }

      return new LineChartMarkerBinding((FrameLayout) rootView, tv_1, tv_2, tv_3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
