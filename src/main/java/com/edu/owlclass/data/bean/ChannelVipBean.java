/*
 * Grade membership entry, Serializable, with value-based equality.
 */
package com.edu.owlclass.data.bean;

import java.io.Serializable;

/**
 * 用户的年级(频道)会员 (OrderListResp 的 vipList 中的一项)
 */
public class ChannelVipBean implements Serializable {
    public int id;              // 频道id
    public int grade;           // 年级
    public int status;          // 会员状态, -1 未开通
    public String expire;       // 过期时间
    public String picture;      // 卡片图片
    public boolean upgrade;     // 是否可升级
    public String orderSn;      // 开通该会员的订单号 (升级时回传, VipUpReq)

    public int getId() {
        return id;
    }

    public int getGrade() {
        return grade;
    }

    public int getStatus() {
        return status;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    /**
     * Two beans are equal when id, grade, status, upgrade, expire and picture all match; orderSn
     * is not compared. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ChannelVipBean)) return false;
        ChannelVipBean other = (ChannelVipBean) obj;
        return id == other.id && grade == other.grade && status == other.status && upgrade == other.upgrade
                && android.text.TextUtils.equals(expire, other.expire)
                && android.text.TextUtils.equals(picture, other.picture);
    }

    /**
     * Uses only id, which equals also compares, so equal beans always share a hash. Beans with the
     * same id but a different status simply collide.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
