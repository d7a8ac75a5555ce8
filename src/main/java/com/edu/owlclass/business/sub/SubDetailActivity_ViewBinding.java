/*
 * Connects SubDetailActivity's view fields to the views inside a layout root and clears them
 * again. The constructor looks up each ID in source and checks it against the field's type, naming
 * the field in the error it reports when a view is missing or of the wrong type. unbind sets every
 * field to null, and calling it a second time throws IllegalStateException.
 */
package com.edu.owlclass.business.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.SubExpandableNavigation;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.touch.KtScrollView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class SubDetailActivity_ViewBinding implements Unbinder {
  private SubDetailActivity target;

  @UiThread
  public SubDetailActivity_ViewBinding(SubDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all nine IDs.
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvRelativeLayout.class);
    target.mShadowContentlayout = Utils.findRequiredViewAsType(source, 2131231200, "field 'mShadowContentlayout'", TvLinearLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, 2131231107, "field 'mNavigationView'", SubExpandableNavigation.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, 2131230823, "field 'mScrollview'", KtScrollView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, 2131230821, "field 'mContainerLayout'", TvFrameLayout.class);
    // mEmptyView and mLoadingView are declared as plain View, so they are looked up without a type
    // check.
    target.mEmptyView = Utils.findRequiredView(source, 2131230876, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, 2131230878, "field 'mEmptyTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, 2131231069, "field 'mLoadingView'");
    target.mHomeBarLayout = Utils.findRequiredViewAsType(source, 2131230939, "field 'mHomeBarLayout'", HomeBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails instead of repeating.
    this.target = null;

    target.mParentView = null;
    target.mShadowContentlayout = null;
    target.mNavigationView = null;
    target.mScrollview = null;
    target.mContainerLayout = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mLoadingView = null;
    target.mHomeBarLayout = null;
  }
}
