/*
 * Fills CollectFragment's six view fields from its inflated layout. It wires the exit button, the
 * edit span and the delete-all span so that clicks reach onViewClicked and focus changes reach
 * onFocusChange. References to those three views are also kept here, so unbind can detach both
 * listeners from each of them after the fragment's fields are nulled. A lookup fails with an
 * exception when an id is missing from the layout or its view has another type.
 */
package com.edu.owlclass.business.usercenter.collect;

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

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  /**
   * With editSpanView and deleteAllSpanView, this holds the views whose listeners unbind must
   * remove.
   */
  private View exitDeleteModeBtnView;

  private View editSpanView;

  private View deleteAllSpanView;

  @UiThread
  public CollectFragment_ViewBinding(final CollectFragment target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TvConstraintLayout.class);
    // The description names the field and both handler methods; it appears in the failure message
    // if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.exit_delete_mode_btn, "field 'mExitDeleteModeBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.mExitDeleteModeBtn = Utils.castView(view, R.id.exit_delete_mode_btn, "field 'mExitDeleteModeBtn'", Button.class);
    exitDeleteModeBtnView = view;
    // The three controls share onViewClicked, which tells them apart by view id; the debouncing
    // listener ignores rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Forwards each focus change to onFocusChange, which scales the control.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_span, "field 'mEditSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mEditSpan = Utils.castView(view, R.id.edit_span, "field 'mEditSpan'", TvConstraintLayout.class);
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
    view = Utils.findRequiredView(source, R.id.delete_all_span, "field 'mDeleteAllSpan', method 'onViewClicked', and method 'onFocusChange'");
    target.mDeleteAllSpan = Utils.castView(view, R.id.delete_all_span, "field 'mDeleteAllSpan'", TvConstraintLayout.class);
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
    // The recycler and the loading view get only field bindings, with no listeners.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect_recycler, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.mOwlLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mOwlLoadingView'", OwlLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Setting target to null marks the binding as cleared, so a second unbind throws
    // IllegalStateException.
    CollectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mExitDeleteModeBtn = null;
    target.mEditSpan = null;
    target.mDeleteAllSpan = null;
    target.mRecyclerView = null;
    target.mOwlLoadingView = null;

    // Both listeners are removed from each of the three views, so the views keep no reference to
    // the fragment through these listeners.
    exitDeleteModeBtnView.setOnClickListener(null);
    exitDeleteModeBtnView.setOnFocusChangeListener(null);
    exitDeleteModeBtnView = null;
    editSpanView.setOnClickListener(null);
    editSpanView.setOnFocusChangeListener(null);
    editSpanView = null;
    deleteAllSpanView.setOnClickListener(null);
    deleteAllSpanView.setOnFocusChangeListener(null);
    deleteAllSpanView = null;
  }
}
