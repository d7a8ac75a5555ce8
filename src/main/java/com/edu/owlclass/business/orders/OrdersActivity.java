/*
 * Shows the signed-in user's avatar and name and a vertical list of past orders. initData creates
 * an OrdersListPresenter, which registers itself through setPresenter and starts the request. The
 * result returns through showOrders or showEmpty: both hide the loading view, then either add one
 * row per order or show a no-content message. onDestroy stops the presenter, which clears the HTTP
 * requests tagged with it.
 */
package com.edu.owlclass.business.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.bean.OrderBean;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.TimeFormatUtils;
import com.edu.owlclass.view.CircleCropTransform;
import com.edu.owlclass.view.OrderItemView;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

public class OrdersActivity extends UiActivity implements OrdersView {

    @BindView(R.id.iv_users_icon)
    ImageView ivUserIcon;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.loading_view)
    TvLinearLayout loadingView;
    @BindView(R.id.ll_orders)
    TvLinearLayout ordersContainer;
    @BindView(R.id.tv_no_content)
    TextView tvNoContent;
    /**
     * Set only from the presenter's constructor; onDestroy dereferences it, so initData must have
     * run before the activity is destroyed.
     */
    private OrdersPresenter presenter;

    @Override
    protected int getLayoutId() {
        return 2131361836;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Constructing the presenter stores it in the presenter field through setPresenter; that
        // field is the only reference kept to it.
        new OrdersListPresenter(this).start();
        // User info comes from UserManager and is shown independently of the order request.
        loadUserInfo();
    }

    @Override
    public void setPresenter(OrdersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrders(List<OrderBean> orders) {
        loadingView.setVisibility(View.GONE);
        // A null or empty list shows the no-content text with a different string resource from
        // showEmpty, which the presenter calls on a request error.
        if (orders == null || orders.isEmpty()) {
            ordersContainer.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
            tvNoContent.setText(getResources().getString(2131558504));
        } else {
            // Rows are appended to whatever the container already holds; it is not cleared first.
            for (OrderBean order : orders) {
                addOrderItem(order);
            }
        }
    }

    @Override
    public void showEmpty() {
        ordersContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.VISIBLE);
        tvNoContent.setText(getResources().getString(2131558505));
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy keeps the presenter from delivering results to a
        // destroyed activity.
        presenter.stop();
        super.onDestroy();
    }

    /**
     * 加载用户数据
     */
    private void loadUserInfo() {
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        // With no user info, the avatar and name keep their layout defaults.
        if (userInfo != null) {
            GlideUtils.getGlideRequestManager(this).asBitmap()
                    .load(userInfo.pic)
                    .apply(new RequestOptions()
                            .override((int) LayoutScaler.scaleSize(80.0F), (int) LayoutScaler.scaleSize(80.0F))
                            .transform(new CircleCropTransform(this)))
                    .into(ivUserIcon);
            tvUserName.setText(userInfo.name);
        }
    }

    private void addOrderItem(OrderBean order) {
        OrderItemView itemView = new OrderItemView(this);
        // Purchase time is shown as date and time, expiry as a date only.
        itemView.setRowText(TimeFormatUtils.formatDateTime(order.buyTime), order.name, order.total,
                TimeFormatUtils.formatDate(order.expireTime));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A margin of 20 above and below separates the rows.
        layoutParams.setMargins(0, 20, 0, 20);
        ordersContainer.addView(itemView, layoutParams);
    }

}
