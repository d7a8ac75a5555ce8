/*
 * Binds RoomsActivity's views from its inflated layout, wires the course list button to
 * onViewClicked, and undoes all of it in unbind. The constructor looks up each required view by
 * id. It fails with the quoted field name when a view is missing or has the wrong type. unbind can
 * run once; a second call throws because target is already null.
 */
package com.edu.owlclass.business.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class RoomsActivity_ViewBinding implements Unbinder {
  private RoomsActivity target;

  /**
   * Kept so that unbind can still remove the click listener after it has cleared the target's
   * fields.
   */
  private View courseListButtonView;

  @UiThread
  public RoomsActivity_ViewBinding(RoomsActivity target, View source) {
    this.target = target;

    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParentView'", TvFrameLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    View view = Utils.findRequiredView(source, R.id.btn_class_list, "field 'mCourseListBtn' and method 'onViewClicked'");
    target.mCourseListBtn = view;
    courseListButtonView = view;
    // Clicks go through a debouncing listener before reaching onViewClicked, so rapid repeated
    // presses are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EnhanceRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a second unbind fail instead of clearing fields again.
    this.target = null;

    target.mParentView = null;
    target.mEmptyView = null;
    target.mEmptyTitle = null;
    target.mLoadingView = null;
    target.mCourseListBtn = null;
    target.mRecyclerView = null;

    courseListButtonView.setOnClickListener(null);
    courseListButtonView = null;
  }
}
