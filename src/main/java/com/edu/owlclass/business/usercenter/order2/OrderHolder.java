/*
 * Pairs an OrderBean with an int position through plain getters and setters; neither value is
 * checked when it is set.
 */
package com.edu.owlclass.business.usercenter.order2;

import com.edu.owlclass.data.bean.OrderBean;

public class OrderHolder {
    int position;
    OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    public int getPosition() {
        return position;
    }

    public void setOrder(OrderBean pOrder) {
        order = pOrder;
    }

    public void setPosition(int pPosition) {
        position = pPosition;
    }
}
