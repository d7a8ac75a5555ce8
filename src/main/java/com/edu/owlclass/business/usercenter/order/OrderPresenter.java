/*
 * Deletion requests from the order screen: one order by its ID, or all records at once.
 */
package com.edu.owlclass.business.usercenter.order;

import com.edu.owlclass.base.BasePresenter;

public interface OrderPresenter extends BasePresenter {
    /**
     * 删除一个订单记录
     */
    void deleteOrder(String orderId);

    /**
     * 删除所有订单到期记录
     */
    void deleteAll();
}
