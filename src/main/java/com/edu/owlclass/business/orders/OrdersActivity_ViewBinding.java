/*
 * Connects OrdersActivity's ButterKnife-annotated fields to views found in a source view and
 * clears them on unbind. The constructor looks up each id and casts the view to the field's type;
 * ButterKnife throws if a view is missing or of the wrong type. unbind nulls the same five fields
 * and may run only once.
 */
package com.edu.owlclass.business.orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class OrdersActivity_ViewBinding implements Unbinder {
  private OrdersActivity target;

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the id is absent or the cast fails.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_users_icon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", TvLinearLayout.class);
    target.ordersContainer = Utils.findRequiredViewAsType(source, R.id.ll_orders, "field 'ordersContainer'", TvLinearLayout.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tvNoContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.loadingView = null;
    target.ordersContainer = null;
    target.tvNoContent = null;
  }
}
