/*
 * Binds the overview layout: a SwipeRefreshLayout root that is also exposed as lyRefresh, a DC/AC
 * header of ivFlow, lyAC, lyDC and lyOver, and the RecyclerView lvItemList. bind looks up the five
 * child views by id and throws NullPointerException naming the first one missing. The root is cast
 * rather than looked up.
 */
package com.draradex.localmode.csi_b204.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.draradex.localmode.csi_b204.R;

/**
 * Binds local_csi_fragment_overview_gen: a SwipeRefreshLayout root (lyRefresh) with the DC/AC header (lyOver, lyDC, ivFlow, lyAC) above lvItemList, all required at bind time.
 */
public final class LocalCsiFragmentOverviewGenBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivFlow;

  @NonNull
  public final RecyclerView lvItemList;

  @NonNull
  public final LinearLayout lyAC;

  @NonNull
  public final LinearLayout lyDC;

  @NonNull
  public final LinearLayout lyOver;

  @NonNull
  public final SwipeRefreshLayout lyRefresh;

  private LocalCsiFragmentOverviewGenBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView ivFlow, @NonNull RecyclerView lvItemList, @NonNull LinearLayout lyAC, @NonNull LinearLayout lyDC, @NonNull LinearLayout lyOver, @NonNull SwipeRefreshLayout lyRefresh) {
    this.rootView = rootView;
    this.ivFlow = ivFlow;
    this.lvItemList = lvItemList;
    this.lyAC = lyAC;
    this.lyDC = lyDC;
    this.lyOver = lyOver;
    this.lyRefresh = lyRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCsiFragmentOverviewGenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalCsiFragmentOverviewGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind works on the layout root; attaching happens below.
    View root = inflater.inflate(R.layout.local_csi_fragment_overview_gen, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCsiFragmentOverviewGenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order ivFlow, lyAC, lyDC, lyOver, lvItemList. The error names the first
      // absent view, even when later ones are absent too.
      id = R.id.ivFlow;
      ImageView ivFlow = rootView.findViewById(id);
      if (ivFlow == null) {
        break missingId;
      }

      id = R.id.lyAC;
      LinearLayout lyAC = rootView.findViewById(id);
      if (lyAC == null) {
        break missingId;
      }

      id = R.id.lyDC;
      LinearLayout lyDC = rootView.findViewById(id);
      if (lyDC == null) {
        break missingId;
      }

      id = R.id.lyOver;
      LinearLayout lyOver = rootView.findViewById(id);
      if (lyOver == null) {
        break missingId;
      }

      id = R.id.lvItemList;
      RecyclerView lvItemList = rootView.findViewById(id);
      if (lvItemList == null) {
        break missingId;
      }

      // The root itself is lyRefresh. A root of any other type throws ClassCastException here
      // instead of the missing-view error.
      SwipeRefreshLayout lyRefresh = (SwipeRefreshLayout) rootView;
      return new LocalCsiFragmentOverviewGenBinding((SwipeRefreshLayout) rootView, ivFlow, lvItemList, lyAC, lyDC, lyOver, lyRefresh);
    }
    // id still holds the id whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
