/*
 * Connects three views in ScanActivity's layout to its handlers. Checked changes on the flashlight
 * toggle go to onFlashlight, and clicks on the manual and back buttons go to onManual and onBack
 * through debouncing listeners. The constructor looks each view up as required. unbind removes
 * every listener and drops the references, and a second call throws IllegalStateException.
 */
package com.draradex.rrgf.localmode;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.canadiansolar.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  private View btnFlashlightView;
  private View btnManualView;
  private View btnBackView;

  public ScanActivity_ViewBinding(ScanActivity target) {
    // Searches from the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error raised if the view is absent.
    btnFlashlightView = Utils.findRequiredView(source, R.id.btnFlashlight, "method 'onFlashlight'");
    ((CompoundButton) btnFlashlightView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFlashlight(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnManual, "method 'onManual'");
    btnManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings already cleared, so unbind works once per instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((CompoundButton) btnFlashlightView).setOnCheckedChangeListener(null);
    btnFlashlightView = null;
    btnManualView.setOnClickListener(null);
    btnManualView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
