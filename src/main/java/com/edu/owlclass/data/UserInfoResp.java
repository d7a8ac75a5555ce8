/*
 * Holds the member's profile, membership flags and per-channel VIP entries, and defines equality
 * so two fetched copies can be compared field by field. equals compares strings with
 * TextUtils.equals and scalars directly, and it hands the channel lists to checkChannelVip, which
 * checks emptiness and size before checkChannelVipItemData matches each entry by id through
 * findTheChannelVip and compares the pair with ChannelVip.equals.
 */
package com.edu.owlclass.data;

import android.text.TextUtils;

import java.util.List;

public class UserInfoResp {

    // 会员的名字
    public String name;
    // 会员的用户名
    public String userName;
    // 会员ID
    public int memberId;
    // 会员头像URL
    public String pic;
    // 是否被封禁
    public boolean forbidden;
    public int status;
    // 过期时间
    public String expire;
    public boolean isFree;
    // 渠道用户信息
    public List<ChannelVip> channelVip;

    public boolean isLive;
    // 本地登录标记: 登录成功后置为 true, 随缓存的用户信息保存
    public boolean hasLogin;
    public String studentNo;
    public String phoneNumber;

    /**
     * 判断 两次获取的 resp 数据是否一致
     *
     * @return true 相同 false 不相同
     */
    @Override
    public boolean equals(Object obj) {
        // hasLogin is not among the compared fields, so two copies that differ only in the local
        // login flag are equal.
        if (obj instanceof UserInfoResp) {
            UserInfoResp tmpUser = (UserInfoResp) obj;
            // TextUtils.equals treats two nulls as equal but null and "" as different, so a field
            // that changes from null to empty counts as a change.
            if (TextUtils.equals(name, tmpUser.name) && TextUtils.equals(userName, tmpUser.userName)
                    && TextUtils.equals(pic, tmpUser.pic) && TextUtils.equals(expire, tmpUser.expire)
                    && TextUtils.equals(studentNo, tmpUser.studentNo)
                    && TextUtils.equals(phoneNumber, tmpUser.phoneNumber)
                    && memberId == tmpUser.memberId && forbidden == tmpUser.forbidden && status == tmpUser.status
                    && isFree == tmpUser.isFree && isLive == tmpUser.isLive && isPay == tmpUser.isPay
                    && checkChannelVip(tmpUser.channelVip)) {
                return true;
            }
        }
        return false;
    }

    // 比较渠道VIP 是否一致
    private boolean checkChannelVip(List<ChannelVip> tmpChannelVip) {
        // A null list and an empty list count as the same; for example, this list null and the
        // other empty gives true, while two entries against three gives false.
        if (channelVip != null && !channelVip.isEmpty()) {
            if (tmpChannelVip != null && !tmpChannelVip.isEmpty() &&
                    (channelVip.size() == tmpChannelVip.size())) {
                return checkChannelVipItemData(tmpChannelVip);
            } else {
                return false;
            }
        }
        return (tmpChannelVip == null || tmpChannelVip.isEmpty());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Order does not matter, because each entry of the other list is looked up by id in this list;
     * with equal sizes, [id1, id2] matches [id2, id1] when the matched entries agree.
     */
    private boolean checkChannelVipItemData(List<ChannelVip> tmpChannelVip) {
        if (tmpChannelVip != null && !tmpChannelVip.isEmpty()) {
            for (ChannelVip item : tmpChannelVip) {
                // 找出两个列表中，id 相同的数据 比较是否相同，相同才继续
                ChannelVip compareChannelVip = findTheChannelVip(item.id);
                if (compareChannelVip == null || !compareChannelVip.equals(item)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Linear search that returns the first entry with the given id, or null when none matches or
     * this list is null or empty.
     */
    private ChannelVip findTheChannelVip(int id) {
        if (channelVip != null && !channelVip.isEmpty()) {
            for (ChannelVip item : channelVip) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * 是否开通过会员
     */
    public boolean isPay() {
        return isPay == 1;
    }

    /**
     * Stored as the raw int from the reply; isPay() reads only the value 1 as true, while equals
     * compares the raw int.
     */
    public int isPay;

    /**
     * One channel's VIP entry; entries are matched by id when two lists are compared.
     */
    public static class ChannelVip {
        public int id;
        public int status;
        public String expire;
        public String picture;

        @Override
        public String toString() {
            return "ChannelVip{" +
                    "id=" + id +
                    ", status=" + status +
                    ", expire='" + expire + '\'' +
                    ", picture='" + picture + '\'' +
                    '}';
        }

        public String getExpire() {
            return expire;
        }

        public int getId() {
            return id;
        }

        public String getPicture() {
            return picture;
        }

        public int getStatus() {
            return status;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * 比较每个渠道会员的属性
         *
         * @param obj 需要比较的 渠道会员信息
         * @return 为 true 则没有改变数据
         */
        @Override
        public boolean equals(Object obj) {
            // Compares id, status, expire and picture; TextUtils.equals makes two null strings
            // equal.
            if (obj instanceof ChannelVip) {
                ChannelVip tmpChannelVip = (ChannelVip) obj;
                if (id == tmpChannelVip.id && status == tmpChannelVip.status
                        && TextUtils.equals(expire, tmpChannelVip.expire)
                        && TextUtils.equals(picture, tmpChannelVip.picture)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }


    /**
     * Prints every field except hasLogin and isPay.
     */
    @Override
    public String toString() {
        return "UserInfoResp{" +
                "name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", memberId=" + memberId +
                ", pic='" + pic + '\'' +
                ", forbidden=" + forbidden +
                ", status=" + status +
                ", expire='" + expire + '\'' +
                ", isFree=" + isFree +
                ", channelVip=" + channelVip +
                ", isLive=" + isLive +
                ", studentNo='" + studentNo + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
