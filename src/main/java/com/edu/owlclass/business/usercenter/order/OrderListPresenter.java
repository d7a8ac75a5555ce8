/*
 * Loads the signed-in user's orders over HTTP, wraps each returned order in an OrderHolder and
 * passes the list to the OrderView. It also sends single-order and delete-all requests to the
 * server. start registers on the default EventBus and forces a load; stop unregisters and clears
 * the tracked query tag, so the two calls belong together. Login and user-info events force a
 * reload, and logout empties the cached list and shows it. The orderItems list is the one cache
 * shared by the query callbacks, the logout handler and the non-forced load path.
 */
package com.edu.owlclass.business.usercenter.order;

import com.edu.owlclass.business.usercenter.order2.OrderHolder;
import com.edu.owlclass.data.OrderListReq;
import com.edu.owlclass.data.OrderListResp;
import com.edu.owlclass.data.bean.OrderBean;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements OrderPresenter {

    /**
     * Cached holders; this same list object is what every showOrders call in this class hands to
     * the view.
     */
    private List<OrderHolder> orderItems = new ArrayList<>();

    private OrderView view;
    /**
     * Tag returned by the most recent order query, passed to clearTag before each new query and
     * again in stop.
     */
    private String requestHandle;


    OrderListPresenter(OrderView view) {
        this.view = view;
        // The presenter attaches itself to the view here, so the view already holds it before
        // start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
        loadOrders(true);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        HttpManager.getInstance().clearTag(requestHandle);
    }

    @Override
    public void deleteOrder(String id) {
        // Final copy of the id so the anonymous success callback can name the order to remove.
        final String orderId = id;
        OrderListReq.delete(id).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String requestFlag, Object response) {
                // Only this one order is removed from the view; the response body is not read.
                view.removeOrder(orderId);
            }

            @Override
            public void onHttpError(String requestFlag, int errorCode, HttpError error) {
                view.showToast("删除失败, 请稍后再试");
            }
        }, OrderListResp.class);
    }

    @Override
    public void deleteAll() {
        OrderListReq.clear().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String requestFlag, Object response) {
                // The view is emptied only after the server confirms the clear; on error the
                // displayed orders stay and a toast is shown.
                view.clearOrders();
            }

            @Override
            public void onHttpError(String requestFlag, int errorCode, HttpError error) {
                view.showToast("删除失败, 请稍后再试");
            }
        }, OrderListResp.class);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        loadOrders(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        // Logout empties the cache and shows the empty list, so the previous user's orders stop
        // being displayed.
        orderItems.clear();
        view.showOrders(orderItems);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        loadOrders(true);
    }

    /**
     * Logged-out users get the cache shown with no request. Otherwise force false reuses a
     * non-empty cache, while force true or an empty cache always queries. For example, with 3
     * cached orders and force false those 3 are shown at once; with 0 cached orders a query runs
     * even though force is false.
     */
    public void loadOrders(boolean force) {
        if (!UserManager.getInstance().isLoggedIn()) {
            view.showOrders(orderItems);
            return;
        }
        if (!orderItems.isEmpty() && !force) {
            view.showOrders(orderItems);
        } else {
            view.showLoading();
            // Clears the previous query's tag before the new query replaces requestHandle, so at
            // most one list query is tracked at a time.
            HttpManager.getInstance().clearTag(requestHandle);
            requestHandle = OrderListReq.query().execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String requestFlag, Object response) {
                    view.hideLoading();
                    // The cache is cleared before parsing, so a null or empty list, or a response
                    // of another type, ends with an empty list on the view.
                    orderItems.clear();
                    if (response instanceof OrderListResp) {
                        OrderListResp r = (OrderListResp) response;
                        if (r.getList() != null && !r.getList().isEmpty()) {
                            for (OrderBean o : r.getList()) {
                                OrderHolder holder = new OrderHolder();
                                // Every holder built here gets position 0.
                                holder.setPosition(0);
                                holder.setOrder(o);
                                orderItems.add(holder);
                            }
                        }
                    }
                    view.showOrders(orderItems);
                }

                @Override
                public void onHttpError(String requestFlag, int errorCode, HttpError error) {
                    // On error the cache is left as it was and shown again, so a failed reload
                    // keeps the last loaded orders on screen.
                    view.hideLoading();
                    if (orderItems != null) {
                        view.showOrders(orderItems);
                    } else {
                        view.showOrders(new ArrayList<OrderHolder>());
                    }
                }
            }, OrderListResp.class);
        }
    }
}
