/*
 * Binds the find_bar_code_activity layout and exposes only its LinearLayout root. No child views
 * are looked up, so bind succeeds for any non-null LinearLayout passed to it.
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

public final class FindBarCodeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FindBarCodeActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindBarCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindBarCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it receives the view through addView below and
    // must then be non-null.
    View root = inflater.inflate(R.layout.find_bar_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindBarCodeActivityBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check is the only validation bind makes; a root that
    // is not a LinearLayout still fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FindBarCodeActivityBinding((LinearLayout) rootView);
  }
}
