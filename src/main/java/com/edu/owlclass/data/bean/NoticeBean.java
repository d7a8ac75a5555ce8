/*
 * Represents one notice with its display fields, read and select flags and an optional
 * MsgExtraBean, and converts to and from JSON with Gson. Identity is the pair msgId and memberId,
 * so equals and hashCode treat two notices as the same whatever their other fields hold.
 */
package com.edu.owlclass.data.bean;

import com.edu.owlclass.utils.FormatUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    public int          msgId;
    public int          showType;
    public String       title;
    public String       pic;
    public String       content;
    public long         timestamp;
    public String       action;
    public boolean      isRead;
    public boolean      select;
    public int          memberId;
    public MsgExtraBean extra;

    /**
     * get time of the 'timestamp'
     * @return time string
     */
    public String getTime() {
        // Formatting is left to FormatUtils, which gets the raw timestamp value.
        return FormatUtils.formatTimestamp(timestamp);
    }

    public static NoticeBean fromJson(String data) {
        // Creates a fresh Gson on each call; JSON keys are matched to fields by name, the nested
        // extra object included.
        Gson gson = new Gson();
        return gson.fromJson(data, NoticeBean.class);
    }

    public String getExtraJson() {
        // Serializes only extra; a null extra gives the JSON text null.
        Gson gson = new Gson();
        return gson.toJson(extra);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, e.g. msgId 5 and memberId 2 give 31*5+2 = 157.
        int result = msgId;
        result = 31 * result + memberId;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a NoticeBean.
        if (null == o || NoticeBean.class != o.getClass()) {
            return false;
        }
        NoticeBean other = (NoticeBean) o;
        if (msgId != other.msgId) {
            return false;
        } else if (memberId != other.memberId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "NoticeBean{" +
                "msgId=" + msgId +
                ", showType=" + showType +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                ", action='" + action + '\'' +
                ", isRead=" + isRead +
                ", select=" + select +
                ", memberId=" + memberId +
                ", extra=" + extra +
                '}';
    }
}
