/*
 * Screen-side callbacks for the order list presenter: show or clear the orders, remove one by ID,
 * show or hide the loading view, and show a toast.
 */
package com.edu.owlclass.business.usercenter.order;

import android.support.annotation.NonNull;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.business.usercenter.order2.OrderHolder;

import java.util.List;

public interface OrderView extends BaseView<OrderPresenter> {
    /**
     * 显示对应订单在界面上
     */
    void showOrders(@NonNull List<OrderHolder> holders);

    /**
     * 界面弹出toast
     * @param msg 弹出的文字内容
     */
    void showToast(String msg);

    /**
     * 显示清空数据
     */
    void clearOrders();

    /**
     * remove order
     */
    void removeOrder(String orderId);

    /**
     * 隐藏提示界面
     */
    void hideLoading();

    /**
     * 展示提示界面
     */
    void showLoading();
}
