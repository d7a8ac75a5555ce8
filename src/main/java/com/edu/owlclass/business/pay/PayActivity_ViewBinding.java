/*
 * Connects each @BindView field of PayActivity to its view. The constructor looks up every id in
 * the given root view and assigns it to the matching field of the target, and unbind sets all of
 * those fields back to null. It uses Butter Knife's required lookups, so an id missing from the
 * layout or a view of the wrong type fails while binding, and the message names the field.
 */
package com.edu.owlclass.business.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.lordara.ui.widget.SmearProgressBar;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and null afterwards.
   */
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.layoutLogin = Utils.findRequiredView(source, R.id.layout_pay_off_term, "field 'layoutLogin'");
    target.layoutPay = Utils.findRequiredView(source, R.id.layout_pay, "field 'layoutPay'");
    target.ivQrLogin = Utils.findRequiredViewAsType(source, R.id.iv_qr_login, "field 'ivQrLogin'", ImageView.class);
    target.loadingViewLogin = Utils.findRequiredViewAsType(source, R.id.loading_view_pay_login, "field 'loadingViewLogin'", SmearProgressBar.class);
    target.tvTitleLogin = Utils.findRequiredViewAsType(source, R.id.tv_pay_off_term_title, "field 'tvTitleLogin'", TextView.class);
    target.tvMsgLogin = Utils.findRequiredViewAsType(source, R.id.tv_pay_msg_login, "field 'tvMsgLogin'", TextView.class);
    target.tvStatusLogin = Utils.findRequiredViewAsType(source, R.id.tv_pay_status_login, "field 'tvStatusLogin'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view_pay, "field 'loadingView'", SmearProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_pay_msg, "field 'tvMsg'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvStatus'", TextView.class);
    target.mealList = Utils.findRequiredViewAsType(source, R.id.channel_list, "field 'mealList'", RecyclerView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLogin = null;
    target.layoutPay = null;
    target.ivQrLogin = null;
    target.loadingViewLogin = null;
    target.tvTitleLogin = null;
    target.tvMsgLogin = null;
    target.tvStatusLogin = null;
    target.ivQr = null;
    target.loadingView = null;
    target.tvTitle = null;
    target.tvMsg = null;
    target.tvStatus = null;
    target.mealList = null;
    target.tvCountDown = null;
  }
}
