/*
 * Wraps the add_device_in_plant_create_layout view tree in typed fields. inflate builds the tree
 * from the layout and hands it to bind, which looks up ten child views by ID and either returns a
 * binding holding all of them or throws. The root stays private and is reached through getRoot,
 * while the children are public final fields that callers read directly. Nothing changes after
 * construction, so a binding stays tied to the one view tree it was made from.
 */
package com.draradex.canadiansolar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.draradex.canadiansolar.R;
import com.draradex.commonwidget.widget.SubButton;
import com.draradex.commonwidget.widget.SubImageButton;
import com.draradex.commonwidget.widget.SubTextView;

public final class AddDeviceInPlantCreateLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SubImageButton btnBack;

  @NonNull
  public final ToggleButton btnFlashlight;

  @NonNull
  public final SubButton btnManual;

  @NonNull
  public final LinearLayout lyFlashlight;

  @NonNull
  public final LinearLayout lyLeft;

  @NonNull
  public final LinearLayout lyManual;

  @NonNull
  public final LinearLayout lyRight;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final SubTextView tvTitle;

  @NonNull
  public final ZXingView zxingview;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null
   * from the start.
   */
  private AddDeviceInPlantCreateLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull SubImageButton btnBack, @NonNull ToggleButton btnFlashlight,
      @NonNull SubButton btnManual, @NonNull LinearLayout lyFlashlight,
      @NonNull LinearLayout lyLeft, @NonNull LinearLayout lyManual, @NonNull LinearLayout lyRight,
      @NonNull RelativeLayout toolbar, @NonNull SubTextView tvTitle, @NonNull ZXingView zxingview) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFlashlight = btnFlashlight;
    this.btnManual = btnManual;
    this.lyFlashlight = lyFlashlight;
    this.lyLeft = lyLeft;
    this.lyManual = lyManual;
    this.lyRight = lyRight;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.zxingview = zxingview;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result has no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static AddDeviceInPlantCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDeviceInPlantCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but the inflater never attaches
    // the view; the addView below does that instead, so a true attachToParent needs a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.add_device_in_plant_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDeviceInPlantCreateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the resource ID in id before the lookup, so a break leaves id naming the
    // first view that was not found, in the order listed here.
    missingId: {
      id = R.id.btnBack;
      SubImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFlashlight;
      ToggleButton btnFlashlight = rootView.findViewById(id);
      if (btnFlashlight == null) {
        break missingId;
      }

      id = R.id.btnManual;
      SubButton btnManual = rootView.findViewById(id);
      if (btnManual == null) {
        break missingId;
      }

      id = R.id.lyFlashlight;
      LinearLayout lyFlashlight = rootView.findViewById(id);
      if (lyFlashlight == null) {
        break missingId;
      }

      id = R.id.lyLeft;
      LinearLayout lyLeft = rootView.findViewById(id);
      if (lyLeft == null) {
        break missingId;
      }

      id = R.id.lyManual;
      LinearLayout lyManual = rootView.findViewById(id);
      if (lyManual == null) {
        break missingId;
      }

      id = R.id.lyRight;
      LinearLayout lyRight = rootView.findViewById(id);
      if (lyRight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      SubTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.zxingview;
      ZXingView zxingview = rootView.findViewById(id);
      if (zxingview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a root of another type fails here
      // with ClassCastException.
      return new AddDeviceInPlantCreateLayoutBinding((FrameLayout) rootView, btnBack, btnFlashlight,
          btnManual, lyFlashlight, lyLeft, lyManual, lyRight, toolbar, tvTitle, zxingview);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the exception says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
