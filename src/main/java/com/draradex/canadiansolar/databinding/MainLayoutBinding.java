/*
 * Binds the main_layout layout and holds only its LinearLayout root. bind looks up no children, so
 * it accepts any non-null LinearLayout.
 */
package com.draradex.canadiansolar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draradex.canadiansolar.R;

public final class MainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MainLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the view joins it through addView below, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected here with a message naming rootView; a root that is not a LinearLayout
    // instead fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainLayoutBinding((LinearLayout) rootView);
  }
}
