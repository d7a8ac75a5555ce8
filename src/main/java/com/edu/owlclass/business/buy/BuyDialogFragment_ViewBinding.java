/*
 * Fills BuyDialogFragment's four annotated view fields from the inflated layout by id and clears
 * them again on unbind. Each lookup uses findRequiredViewAsType, which throws with the field name
 * in the message when the view is missing or of another class.
 */
package com.edu.owlclass.business.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.buyintro.BuyQrView;

public class BuyDialogFragment_ViewBinding implements Unbinder {
  private BuyDialogFragment target;

  @UiThread
  public BuyDialogFragment_ViewBinding(BuyDialogFragment target, View source) {
    this.target = target;

    target.mBuyQrView = Utils.findRequiredViewAsType(source, R.id.buy_qr_view, "field 'mBuyQrView'", BuyQrView.class);
    target.mUsernameTxt = Utils.findRequiredViewAsType(source, R.id.buy_username, "field 'mUsernameTxt'", TextView.class);
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.buy_avatar, "field 'mAvatarImg'", ImageView.class);
    target.mDescImg = Utils.findRequiredViewAsType(source, R.id.buy_image, "field 'mDescImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyDialogFragment target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyQrView = null;
    target.mUsernameTxt = null;
    target.mAvatarImg = null;
    target.mDescImg = null;
  }
}
