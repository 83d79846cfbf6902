/*
 * Binds the item-list layout. Its root SwipeRefreshLayout is also exposed as lyRefresh, next to a
 * required RecyclerView lvItemList. bind looks up only lvItemList by id; lyRefresh is the cast
 * root, so the same object is stored as both rootView and lyRefresh.
 */
package com.draradex.localmode.csi_b204.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.draradex.localmode.csi_b204.R;

/**
 * Binds local_csi_fragment_item_list: a SwipeRefreshLayout root (lyRefresh) around lvItemList, all required at bind time.
 */
public final class LocalCsiFragmentItemListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView lvItemList;

  @NonNull
  public final SwipeRefreshLayout lyRefresh;

  private LocalCsiFragmentItemListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView lvItemList, @NonNull SwipeRefreshLayout lyRefresh) {
    this.rootView = rootView;
    this.lvItemList = lvItemList;
    this.lyRefresh = lyRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCsiFragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalCsiFragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root, then attached by hand if requested.
    View root = inflater.inflate(R.layout.local_csi_fragment_item_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCsiFragmentItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lvItemList;
      RecyclerView lvItemList = rootView.findViewById(id);
      if (lvItemList == null) {
        break missingId;
      }

      // No lookup is needed, because the root is lyRefresh. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here.
      SwipeRefreshLayout lyRefresh = (SwipeRefreshLayout) rootView;
      return new LocalCsiFragmentItemListBinding((SwipeRefreshLayout) rootView, lvItemList, lyRefresh);
    }
    // Only lvItemList can be missing, so id is always R.id.lvItemList when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
