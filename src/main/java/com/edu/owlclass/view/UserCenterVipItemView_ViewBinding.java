/*
 * Fills and clears the three ButterKnife-bound views of UserCenterVipItemView. The constructor
 * looks each view up by id in the given root, and Utils fails if one is missing or, for the image
 * and title, of the wrong type. unbind nulls the fields and works only once: target is cleared
 * first, so a second call throws IllegalStateException.
 */
package com.edu.owlclass.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class UserCenterVipItemView_ViewBinding implements Unbinder {
  private UserCenterVipItemView target;

  @UiThread
  public UserCenterVipItemView_ViewBinding(UserCenterVipItemView target, View view) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(view, R.id.image, "field 'mImg'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitleTxt'", TextView.class);
    target.mMaskView = Utils.findRequiredView(view, com.edu.owlclass.R.id.view_mask, "field 'mMaskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterVipItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mTitleTxt = null;
    target.mMaskView = null;
  }
}
