/*
 * Ties MessageItemView's annotated fields to views in an inflated layout: the constructor looks
 * each id up and fails if a required view is absent or of the wrong type, and unbind sets those
 * fields back to null.
 */
package com.edu.owlclass.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessageItemView_ViewBinding implements Unbinder {
  private MessageItemView target;

  @UiThread
  public MessageItemView_ViewBinding(MessageItemView target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing from the layout.
    target.mImg = Utils.findRequiredViewAsType(source, 2131231088, "field 'mImg'", ImageView.class);
    target.mUnreadTagView = Utils.findRequiredView(source, 2131231093, "field 'mUnreadTagView'");
    target.mContentTxt = Utils.findRequiredViewAsType(source, 2131231080, "field 'mContentTxt'", TextView.class);
    target.mDateTxt = Utils.findRequiredViewAsType(source, 2131231081, "field 'mDateTxt'", TextView.class);
    target.mExpireTxt = Utils.findRequiredViewAsType(source, 2131231087, "field 'mExpireTxt'", TextView.class);
    target.mMaskView = Utils.findRequiredView(source, 2131231089, "field 'mMaskView'");
    target.mDeleteView = Utils.findRequiredView(source, 2131231083, "field 'mDeleteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageItemView target = this.target;
    // A second unbind throws, because the first call drops the target reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mUnreadTagView = null;
    target.mContentTxt = null;
    target.mDateTxt = null;
    target.mExpireTxt = null;
    target.mMaskView = null;
    target.mDeleteView = null;
  }
}
