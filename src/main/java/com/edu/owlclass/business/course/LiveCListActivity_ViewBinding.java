/*
 * Binds the list activity's view fields by looking up each id in the source view and casting the
 * view to the field's type; unbind sets every bound field back to null. A missing view makes the
 * constructor throw. A second unbind throws IllegalStateException, because the first call clears
 * the target reference.
 */
package com.edu.owlclass.business.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.ScrollNavView;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class LiveCListActivity_ViewBinding implements Unbinder {
  private LiveCListActivity target;

  @UiThread
  public LiveCListActivity_ViewBinding(LiveCListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source, so each of these six views
    // must exist in the layout.
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", TvRelativeLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", ScrollNavView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mHomeBarLayout = Utils.findRequiredViewAsType(source, R.id.home_bar_layout, "field 'mHomeBarLayout'", HomeBarLayout.class);
    target.mOwlLoadingView = Utils.findRequiredViewAsType(source, R.id.owl_loading_view, "field 'mOwlLoadingView'", OwlLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCListActivity target = this.target;
    // target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mContentView = null;
    target.mNavigationView = null;
    target.mRecyclerView = null;
    target.mHomeBarLayout = null;
    target.mOwlLoadingView = null;
  }
}
