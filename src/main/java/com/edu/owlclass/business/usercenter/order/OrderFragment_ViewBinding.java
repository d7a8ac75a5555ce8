/*
 * Connects OrderFragment's annotated fields and handlers to the views of its layout. The
 * constructor looks up each view by ID and stores it in the fragment field. For the exit, edit and
 * delete-all controls it also installs a debounced click listener that calls onViewClicked and a
 * focus listener that calls onFocusChange. unbind reverses this: it nulls the fragment fields,
 * detaches the listeners and drops the views, and a second call throws.
 */
package com.edu.owlclass.business.usercenter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.OwlLoadingView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * The three views that carry listeners are held here so unbind can detach them after the
   * fragment fields are cleared.
   */
  private View viewExitDeleteMode;

  private View viewEditSpan;

  private View viewDeleteAll;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the field name when the ID is missing or the view has
    // another type, so a layout change shows up at bind time.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.order_container, "field 'mRoot'", TvConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.order_exit_del_mode, "field 'mExitDeleteModeBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.mExitDeleteModeBtn = Utils.castView(view, R.id.order_exit_del_mode, "field 'mExitDeleteModeBtn'", Button.class);
    viewExitDeleteMode = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double press reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_edit_span, "field 'mEditSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mEditSpan = Utils.castView(view, R.id.order_edit_span, "field 'mEditSpan'", TvConstraintLayout.class);
    viewEditSpan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_del_all, "field 'mDeleteAllSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mDeleteAllSpan = Utils.castView(view, R.id.order_del_all, "field 'mDeleteAllSpan'", TvConstraintLayout.class);
    viewDeleteAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_recyclerview, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mOwlLoadingView = Utils.findRequiredViewAsType(source, R.id.order_loading, "field 'mOwlLoadingView'", OwlLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // target doubles as the bound flag: it is cleared first, so any later call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRoot = null;
    target.mExitDeleteModeBtn = null;
    target.mEditSpan = null;
    target.mDeleteAllSpan = null;
    target.mRecyclerView = null;
    target.mOwlLoadingView = null;

    // The listeners are removed so the detached views keep no reference to the fragment.
    viewExitDeleteMode.setOnClickListener(null);
    viewExitDeleteMode.setOnFocusChangeListener(null);
    viewExitDeleteMode = null;
    viewEditSpan.setOnClickListener(null);
    viewEditSpan.setOnFocusChangeListener(null);
    viewEditSpan = null;
    viewDeleteAll.setOnClickListener(null);
    viewDeleteAll.setOnFocusChangeListener(null);
    viewDeleteAll = null;
  }
}
