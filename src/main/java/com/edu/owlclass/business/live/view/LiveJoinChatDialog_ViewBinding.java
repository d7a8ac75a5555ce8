/*
 * Fills the qrImg field of LiveJoinChatDialog by looking up the required image view by id in the
 * source view. unbind clears that field.
 */
package com.edu.owlclass.business.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class LiveJoinChatDialog_ViewBinding implements Unbinder {
  private LiveJoinChatDialog target;

  @UiThread
  public LiveJoinChatDialog_ViewBinding(LiveJoinChatDialog target, View source) {
    this.target = target;

    target.qrImg = Utils.findRequiredViewAsType(source, R.id.img_dialog_qr_code, "field 'qrImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveJoinChatDialog target = this.target;
    // A second unbind throws IllegalStateException because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrImg = null;
  }
}
