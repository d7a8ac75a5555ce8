/*
 * Fetches the order list once per start and forwards the outcome to the view: a success passes the
 * response's list to showOrders, and an error calls showEmpty. Only callbacks carrying the id of
 * the most recently started request are acted on, and stop clears the requests tagged with this
 * presenter.
 */
package com.edu.owlclass.business.orders;

import com.edu.owlclass.data.OrderListReq;
import com.edu.owlclass.data.OrderListResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

public class OrdersListPresenter implements OrdersPresenter, HttpCallback {
    private OrdersView view;
    private String requestId;

    public OrdersListPresenter(OrdersView view) {
        this.view = view;
        // Registers with the view during construction, so the view holds its presenter before
        // start is called.
        this.view.setPresenter(this);
    }

    @Override
    public void onHttpError(String reqId, int code, HttpError error) {
        // Replies whose id differs from the latest request are dropped.
        if (reqId.equals(requestId)) {
            view.showEmpty();
        }
    }

    @Override
    public void onHttpSuccess(String reqId, Object data) {
        if (reqId.equals(requestId)) {
            // The cast relies on start having asked for OrderListResp.
            OrderListResp orderListResp = (OrderListResp) data;
            view.showOrders(orderListResp.getList());
        }
    }

    @Override
    public void start() {
        OrderListReq req = new OrderListReq();
        // A later start replaces requestId, so replies to an earlier request are ignored.
        requestId = req.execute(this, OrderListResp.class);
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(this);
    }
}
