/*
 * Read-only pair of lists from one response: orders in list and grade memberships in vipList, each
 * exposed by its own getter.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.ChannelVipBean;
import com.edu.owlclass.data.bean.OrderBean;

import java.util.List;

/**
 * OrderListReq (v3/owl/orderlist) 的返回: 订单列表及年级会员列表
 */
public class OrderListResp {
    private List<OrderBean> list;
    private List<ChannelVipBean> vipList;

    public List<OrderBean> getList() {
        return list;
    }

    public List<ChannelVipBean> getVipList() {
        return vipList;
    }
}
