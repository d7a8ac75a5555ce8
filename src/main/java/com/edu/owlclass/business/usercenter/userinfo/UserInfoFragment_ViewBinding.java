/*
 * Binds UserInfoFragment's views from the inflated layout into its fields and wires the login and
 * logout buttons to onLoginClicked and onViewClicked through debouncing click listeners, which
 * drop rapid repeat clicks. The constructor runs when the fragment binds in onCreateView. unbind,
 * called from onDestroyView, reverses it by nulling every field and removing both listeners.
 * Lookups use required-view helpers, so a missing id or a wrong view type fails at bind time with
 * a message naming the field.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Kept so unbind can remove the click listeners after the fragment's fields are cleared.
   */
  private View loginView;
  private View logoutView;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRoot'", TvRelativeLayout.class);
    target.mQrcodeImg = Utils.findRequiredViewAsType(source, R.id.iv_user_qrcode, "field 'mQrcodeImg'", ImageView.class);
    target.mWeChatTips = Utils.findRequiredViewAsType(source, R.id.usercenter_wechat_tips, "field 'mWeChatTips'", ImageView.class);
    // Fetched as a plain view first, so the same reference serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'mBtLogin' and method 'onLoginClicked'");
    target.mBtLogin = Utils.castView(view, R.id.bt_login, "field 'mBtLogin'", Button.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImg'", ImageView.class);
    target.mNicknameTxt = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNicknameTxt'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phoneNumber, "field 'mPhoneNumber'", TextView.class);
    target.mUsernameTxt = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTxt'", TextView.class);
    target.mVipStatusTxt = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'mVipStatusTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_logout, "field 'mLogoutBtn' and method 'onViewClicked'");
    target.mLogoutBtn = Utils.castView(view, R.id.bt_logout, "field 'mLogoutBtn'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The loading view stays an untyped View because the fragment only toggles its visibility.
    target.mLoadingView = Utils.findRequiredView(source, R.id.layout_loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // The target doubles as the bound flag: a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mQrcodeImg = null;
    target.mWeChatTips = null;
    target.mBtLogin = null;
    target.mAvatarImg = null;
    target.mNicknameTxt = null;
    target.mPhoneNumber = null;
    target.mUsernameTxt = null;
    target.mVipStatusTxt = null;
    target.mRecyclerView = null;
    target.mLogoutBtn = null;
    target.mLoadingView = null;

    // Listeners are detached so the buttons no longer call into the fragment after unbinding.
    loginView.setOnClickListener(null);
    loginView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
