/*
 * Plain record of a purchase order whose equality rests on orderID, id, both times, expireDay and
 * type; the name, total, url and descriptive strings are ignored by equals and hashCode.
 */
package com.edu.owlclass.data.bean;

public class OrderBean {
    public String orderID;
    public int    id;
    public String name;
    public String source;
    public long   buyTime;
    public long   expireTime;
    public String total;
    public int    type;
    public String url;
    public int    expireDay;
    public String grade;
    public String subject;
    public String courseType;
    public String bookVersion;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderBean)) {
            return false;
        }
        OrderBean o = (OrderBean) obj;
        // orderID must be non-null on this instance because equals is called on it directly; a
        // null orderID on the other object just gives false.
        return orderID.equals(o.orderID) &&
                id == o.id &&
                expireTime == o.expireTime &&
                expireDay == o. expireDay &&
                type == o.type &&
                buyTime == o.buyTime;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals so equal orders hash alike; a null orderID starts the
        // sum at 0.
        int result = orderID != null ? orderID.hashCode() : 0;
        result = 31 * result + id;
        // Folds the long into an int by XORing its high and low halves, e.g. expireTime 2^32+5
        // becomes (2^32+5)^1 = 2^32+4, which truncates to 4.
        result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
        result = 31 * result + expireDay;
        result = 31 * result + type;
        result = 31 * result + (int) (buyTime ^ (buyTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "orderID='" + orderID + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", buyTime=" + buyTime +
                ", expireTime=" + expireTime +
                ", total='" + total + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", expireDay=" + expireDay +
                ", grade='" + grade + '\'' +
                ", subject='" + subject + '\'' +
                ", courseType='" + courseType + '\'' +
                ", bookVersion='" + bookVersion + '\'' +
                '}';
    }
}
