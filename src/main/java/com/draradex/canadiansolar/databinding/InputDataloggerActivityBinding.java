/*
 * Binds the input_datalogger_activity layout: a ScrollView root holding a SubButton, a SubEditText
 * named etSn and a SubToolbar. inflate builds the tree and hands it to bind, which resolves the
 * three children by ID in a fixed order and builds the binding only once all are found.
 */
package com.draradex.canadiansolar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draradex.canadiansolar.R;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubEditText;
import com.draradex.commonwidget.widget.SubToolbar;

public final class InputDataloggerActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SubButton btn;

  @NonNull
  public final SubEditText etSn;

  @NonNull
  public final SubToolbar toolbar;

  private InputDataloggerActivityBinding(@NonNull ScrollView rootView, @NonNull SubButton btn,
      @NonNull SubEditText etSn, @NonNull SubToolbar toolbar) {
    this.rootView = rootView;
    this.btn = btn;
    this.etSn = etSn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDataloggerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDataloggerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below does the attaching, not the inflater, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.input_datalogger_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDataloggerActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves it holding the first
    // missing ID in the order btn, etSn, toolbar.
    missingId: {
      id = R.id.btn;
      SubButton btn = rootView.findViewById(id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.etSn;
      SubEditText etSn = rootView.findViewById(id);
      if (etSn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      SubToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching here means all three lookups returned views; the root must be a ScrollView or the
      // cast throws ClassCastException.
      return new InputDataloggerActivityBinding((ScrollView) rootView, btn, etSn, toolbar);
    }
    // The message carries the resource name rather than the raw integer, so the missing view can
    // be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
