/*
 * Fills LiveFragment's four view fields from its inflated layout by resource id and later clears
 * them. Each lookup names its field, so a missing or wrongly typed view fails with that name.
 * unbind may run once and throws if called again.
 */
package com.edu.owlclass.business.usercenter.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.OwlTabLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  @UiThread
  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131231164, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, 2131231069, "field 'loadingView'", OwlLoadingView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131231230, "field 'tabLayout'", OwlTabLayout.class);
    target.mLiveItemsLayout = Utils.findRequiredViewAsType(source, 2131231057, "field 'mLiveItemsLayout'", TvRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields become null here, so any of its code that runs after
    // onDestroyView must check them for null.
    target.mRecyclerView = null;
    target.loadingView = null;
    target.tabLayout = null;
    target.mLiveItemsLayout = null;
  }
}
