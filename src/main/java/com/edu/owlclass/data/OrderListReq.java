/*
 * GET for the orderlist endpoint on the "order" domain. Three factories set the action: query,
 * clean, or del with one order number. Each factory reads the member id from UserManager at call
 * time. The public constructor fixes its own timeout and max retry instead of using ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderListReq extends EduGetRequest {
    public static OrderListReq query() {
        OrderListReq req = new OrderListReq();
        req.setParamObject(new Params("query", getMemberId(), null));
        return req;
    }

    public static OrderListReq clear() {
        OrderListReq req = new OrderListReq();
        req.setParamObject(new Params("clean", getMemberId(), null));
        return req;
    }

    /**
     * Wraps the single order number in a new one-element list; a null orderNo is added as is.
     */
    public static OrderListReq delete(String orderNo) {
        OrderListReq req = new OrderListReq();
        List<String> orderNos = new ArrayList<>();
        orderNos.add(orderNo);
        req.setParamObject(new Params("del", getMemberId(), orderNos));
        return req;
    }

    private static int getMemberId() {
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        // With no user info it falls back to 0, and the request is still built with memberId 0.
        return userInfoResp != null ? userInfoResp.memberId : 0;
    }

    @Override
    protected String getSecondDomainName() {
        return "order";
    }

    @Override
    public String getApi() {
        return "v3/owl/orderlist";
    }

    private static class Params {
        private String action;
        private int memberId;
        private List<String> list;

        Params(String action, int memberId, List<String> list) {
            this.action = action;
            this.memberId = memberId;
            this.list = list;
        }
    }

    public OrderListReq() {
        // Fixed values: a timeout of 15 * 1000 = 15000 and 2 retries.
        setTimeout(15 * 1000);
        setMaxRetry(2);
    }
}
