/*
 * Fills the four view fields of PicListDialog from a source view and nulls them again on unbind;
 * unbind must follow construction and may run only once.
 */
package com.edu.owlclass.business.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class PicListDialog_ViewBinding implements Unbinder {
  private PicListDialog target;

  @UiThread
  public PicListDialog_ViewBinding(PicListDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has the wrong type. The two arrows are
    // fetched as plain View, so any view type is accepted for them.
    target.picPager = Utils.findRequiredViewAsType(source, 2131231136, "field 'picPager'", ViewPager.class);
    target.layoutIndex = Utils.findRequiredViewAsType(source, 2131231024, "field 'layoutIndex'", TvLinearLayout.class);
    target.arrowLeft = Utils.findRequiredView(source, 2131230760, "field 'arrowLeft'");
    target.arrowRight = Utils.findRequiredView(source, 2131230761, "field 'arrowRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PicListDialog target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picPager = null;
    target.layoutIndex = null;
    target.arrowLeft = null;
    target.arrowRight = null;
  }
}
