/*
 * Binds the four views of the purchase screen into BuyActivity's fields by id, one of them given
 * as a raw resource id, and clears them on unbind; a missing view or one of another type makes the
 * lookup throw.
 */
package com.edu.owlclass.business.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.buyintro.BuyQrView;

public class BuyActivity_ViewBinding implements Unbinder {

  private BuyActivity target;

  @UiThread
  public BuyActivity_ViewBinding(BuyActivity target, View source) {
    this.target = target;
    target.mContainerFl = Utils.findRequiredViewAsType(source, 2131230822,
        "field 'mContainerFl'", FrameLayout.class);
    target.mBuyQrView = Utils.findRequiredViewAsType(source, R.id.buy_qr_view,
        "field 'mBuyQrView'", BuyQrView.class);
    target.mDescIv = Utils.findRequiredViewAsType(source, R.id.buy_desc_iv,"field 'mDescIv'",
            ImageView.class);
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container,"field 'mLoadingContainer'",
            LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a repeated unbind throws rather than running twice.
    BuyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mContainerFl = null;
    target.mBuyQrView = null;
    target.mDescIv = null;
    target.mLoadingContainer = null;
  }
}
