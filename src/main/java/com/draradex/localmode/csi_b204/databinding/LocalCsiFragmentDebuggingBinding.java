/*
 * Inflates or wraps the debugging layout and exposes its EditText, RecyclerView and TextView as
 * fields. inflate hands off to bind, which looks up each required id and throws
 * NullPointerException naming the first one missing. The root is cast to LinearLayout, so any
 * other root type fails with ClassCastException.
 */
package com.draradex.localmode.csi_b204.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.draradex.localmode.csi_b204.R;

/**
 * Binds local_csi_fragment_debugging: a LinearLayout root with lvOrderList, etOrder and tvSend, all required at bind time.
 */
public final class LocalCsiFragmentDebuggingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etOrder;

  @NonNull
  public final RecyclerView lvOrderList;

  @NonNull
  public final TextView tvSend;

  private LocalCsiFragmentDebuggingBinding(@NonNull LinearLayout rootView, @NonNull EditText etOrder, @NonNull RecyclerView lvOrderList, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.etOrder = etOrder;
    this.lvOrderList = lvOrderList;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCsiFragmentDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalCsiFragmentDebuggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so bind works on the layout's own root, then adds the
    // root to the parent itself; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.local_csi_fragment_debugging, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCsiFragmentDebuggingBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path below.
    missingId: {
      id = R.id.etOrder;
      EditText etOrder = rootView.findViewById(id);
      if (etOrder == null) {
        break missingId;
      }

      id = R.id.lvOrderList;
      RecyclerView lvOrderList = rootView.findViewById(id);
      if (lvOrderList == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      return new LocalCsiFragmentDebuggingBinding((LinearLayout) rootView, etOrder, lvOrderList, tvSend);
    }
    // getResourceName gives the full resource name (package, type and entry) for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
