/*
 * Assigns ChannelVipActivity's nine bound view fields from the inflated layout and clears them on
 * unbind. Each lookup uses findRequiredViewAsType, which throws with the field name in the message
 * when the id is missing or the view has a different class. The layout must therefore contain all
 * nine ids with matching types.
 */
package com.edu.owlclass.business.channelvip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class ChannelVipActivity_ViewBinding implements Unbinder {
  private ChannelVipActivity target;

  @UiThread
  public ChannelVipActivity_ViewBinding(ChannelVipActivity target, View source) {
    this.target = target;

    // The parent view is found with the constraint library's parent id rather than an id from the
    // app's own R class.
    target.mParentView = Utils.findRequiredViewAsType(source, android.support.constraint.R.id.parent, "field 'mParentView'", BaseTvFrameLayout.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.rl_channel_vip_container, "field 'mContainer'", TvRelativeLayout.class);
    target.mFocusView = Utils.findRequiredViewAsType(source, R.id.diff_view, "field 'mFocusView'", DrawableFocusView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingView'", TvLinearLayout.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoadingText'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", SmearProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelVipActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null. The target's fields are
    // then nulled so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mBackgroundImage = null;
    target.mContainer = null;
    target.mFocusView = null;
    target.mLoadingView = null;
    target.tvLoadingText = null;
    target.pbLoading = null;
    target.tvTitle = null;
    target.tvDesc = null;
  }
}
