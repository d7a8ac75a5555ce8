/*
 * Connects a SubActivity's six view fields to views found by id in the given source: the parent
 * layout, navigation bar, grid, empty text, focus frame and loading view. unbind sets them back to
 * null. Each lookup throws if its id is missing or the view has the wrong type, so construction
 * stops at the first field that can't be bound.
 */
package com.edu.owlclass.business.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.edu.owlclass.view.ScrapLayout;
import com.edu.owlclass.view.ScrollNavView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class SubActivity_ViewBinding implements Unbinder {
  private SubActivity target;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target, View source) {
    this.target = target;

    // Binding order doesn't matter here; each field is assigned on its own from the same source
    // view.
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentView'", BaseTvFrameLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", ScrollNavView.class);
    target.mScrapLayout = Utils.findRequiredViewAsType(source, R.id.scrap_view, "field 'mScrapLayout'", ScrapLayout.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_noContent, "field 'tvNoContent'", TextView.class);
    target.mFocusView = Utils.findRequiredViewAsType(source, R.id.focus_view, "field 'mFocusView'", DrawableFocusView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'loadingView'", TvLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind call fails at the check above instead of
    // running twice.
    this.target = null;

    // After this, the activity must not touch these views, since each field becomes null.
    target.mParentView = null;
    target.mNavigationView = null;
    target.mScrapLayout = null;
    target.tvNoContent = null;
    target.mFocusView = null;
    target.loadingView = null;
  }
}
