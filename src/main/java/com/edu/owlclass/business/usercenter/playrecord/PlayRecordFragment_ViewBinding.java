/*
 * Connects PlayRecordFragment to its inflated layout. The constructor looks up each view by id and
 * assigns it to the fragment's fields. It then wires the click and focus listeners of the exit,
 * edit and delete-all controls to the fragment's onViewClicked and onFocusChange. It keeps its own
 * references to those three views, so unbind can still detach their listeners after nulling the
 * fragment's fields. Each instance is single-use: unbind clears the target and throws if it is
 * called again.
 */
package com.edu.owlclass.business.usercenter.playrecord;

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

public class PlayRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target means the bindings are already cleared.
   */
  private PlayRecordFragment target;

  /**
   * These are separate from the target's fields because unbind nulls those fields before it
   * removes the listeners.
   */
  private View exitDeleteModeView;
  private View editSpanView;
  private View deleteAllSpanView;

  @UiThread
  public PlayRecordFragment_ViewBinding(final PlayRecordFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and any bound methods, in the error raised when a
    // required view is missing or has the wrong type.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.t_ll_root, "field 'mRoot'", TvConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tll_exit_delete_mode, "field 'mExitDeleteModeBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.mExitDeleteModeBtn = Utils.castView(view, R.id.tll_exit_delete_mode, "field 'mExitDeleteModeBtn'", Button.class);
    exitDeleteModeView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // press runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Every focus change is forwarded to the fragment, which scales the view up or back down.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.tll_edit_span, "field 'mEditSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mEditSpan = Utils.castView(view, R.id.tll_edit_span, "field 'mEditSpan'", TvConstraintLayout.class);
    editSpanView = view;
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
    view = Utils.findRequiredView(source, R.id.tll_delete_all, "field 'mDeleteAllSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mDeleteAllSpan = Utils.castView(view, R.id.tll_delete_all, "field 'mDeleteAllSpan'", TvConstraintLayout.class);
    deleteAllSpanView = view;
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_play_record, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mOwlLoadingView = Utils.findRequiredViewAsType(source, R.id.owl_view_loading, "field 'mOwlLoadingView'", OwlLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayRecordFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mExitDeleteModeBtn = null;
    target.mEditSpan = null;
    target.mDeleteAllSpan = null;
    target.mRecyclerView = null;
    target.mOwlLoadingView = null;

    // Listeners are removed so the released views no longer call back into the fragment.
    exitDeleteModeView.setOnClickListener(null);
    exitDeleteModeView.setOnFocusChangeListener(null);
    exitDeleteModeView = null;
    editSpanView.setOnClickListener(null);
    editSpanView.setOnFocusChangeListener(null);
    editSpanView = null;
    deleteAllSpanView.setOnClickListener(null);
    deleteAllSpanView.setOnFocusChangeListener(null);
    deleteAllSpanView = null;
  }
}
