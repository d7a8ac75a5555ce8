/*
 * Connects VodDetailExitDialog's fields and annotated handlers to its layout. The constructor
 * finds the text and icon views by id. For the back and keep-watching buttons, it installs a
 * debouncing click listener that forwards to onClicked and a focus listener that forwards to
 * onFocusChange. Both buttons are kept so unbind can detach them. unbind clears target first, so a
 * second call throws IllegalStateException, then nulls the fields and removes both listeners from
 * each button.
 */
package com.edu.owlclass.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class VodDetailExitDialog_ViewBinding implements Unbinder {
  private VodDetailExitDialog target;

  private View backView;

  private View watchView;

  @UiThread
  public VodDetailExitDialog_ViewBinding(VodDetailExitDialog target, View source) {
    this.target = target;

    View view;
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.text, "field 'mContentTxt'", TextView.class);
    target.mIconImg = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'mIconImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClicked' and method 'onFocusChange'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a rapid
    // double press reaches onClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // The view variable is reused for the second button; the first is already held in backView.
    view = Utils.findRequiredView(source, R.id.btn_consistent_watch, "method 'onClicked' and method 'onFocusChange'");
    watchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VodDetailExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTxt = null;
    target.mIconImg = null;

    // Removing the listeners lets the button views drop the anonymous listeners that hold the
    // target dialog.
    backView.setOnClickListener(null);
    backView.setOnFocusChangeListener(null);
    backView = null;
    watchView.setOnClickListener(null);
    watchView.setOnFocusChangeListener(null);
    watchView = null;
  }
}
