/*
 * Wires ManualActivity's views by id. The constructor fills etSn and toolbar and gives the button
 * a debounced click that calls confirm; unbind undoes this, and can only run once.
 */
package com.draradex.rrgf.localmode;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draradex.canadiansolar.R;
import com.draradex.commonwidget.widget.SubToolbar;

/**
 * Binds etSn and toolbar and the confirm button (btn) to ManualActivity, as ButterKnife's runtime
 * expects of a generated binding.
 */
public class ManualActivity_ViewBinding implements Unbinder {
  private ManualActivity target;

  private View btnView;

  public ManualActivity_ViewBinding(ManualActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public ManualActivity_ViewBinding(final ManualActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.etSn = Utils.findRequiredViewAsType(source, R.id.etSn, "field 'etSn'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SubToolbar.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'confirm'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    ManualActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSn = null;
    target.toolbar = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}
