/*
 * Wires SwitchGradeActivity to its layout: the constructor finds the skip button, the row
 * container and the loading view, assigns them to the activity's fields, and routes skip clicks
 * through a debouncing listener to onViewClicked. unbind reverses this by nulling the fields and
 * removing the listener; a second unbind throws IllegalStateException.
 */
package com.edu.owlclass.business.switchgrade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.TextKeyView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class SwitchGradeActivity_ViewBinding implements Unbinder {
  private SwitchGradeActivity target;

  private View skipView;

  public SwitchGradeActivity_ViewBinding(final SwitchGradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_skip, "field 'btSkip' and method 'onViewClicked'");
    target.btSkip = Utils.castView(view, R.id.bt_skip, "field 'btSkip'", TextKeyView.class);
    // The skip view is kept here so unbind can still remove its listener after the activity's
    // field has been cleared.
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'containerView'", TvLinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", TvLinearLayout.class);
  }

  @Override
  public void unbind() {
    SwitchGradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSkip = null;
    target.containerView = null;
    target.loadingView = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
