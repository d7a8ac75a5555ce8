/*
 * Callbacks the orders presenter drives: showOrders receives the fetched list, and showEmpty is
 * called when the request fails.
 */
package com.edu.owlclass.business.orders;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.bean.OrderBean;

import java.util.List;

public interface OrdersView extends BaseView<OrdersPresenter> {

    void showOrders(List<OrderBean> orderList);

    void showEmpty();
}
