package com.edu.owlclass.business.orders;

import com.edu.owlclass.base.BasePresenter;

/**
 * description:订单Presenter
 */
public interface OrdersPresenter extends BasePresenter {
}
