/*
 * Serializable bag of extra fields attached to a message, with a check of whether its expire time
 * has passed.
 */
package com.edu.owlclass.data.bean;

import java.io.Serializable;

public class MsgExtraBean implements Serializable {
    public int    id;
    public int    channelId;
    public String buyType;
    public int  globalType;
    public String homePic;
    public String commentType;
    public String commentContent;
    public long   expire;
    public String title;
    public int commentId;

    public boolean isExpired() {
        // Treats expire as seconds since the epoch: with expire 1000, a clock at 1001 s gives 1 >
        // 0 and so true, while exactly 1000 s gives false.
        return (System.currentTimeMillis()/1000 - expire)>0;
    }

    @Override
    public String toString() {
        return "MsgExtraBean{" +
                "id=" + id +
                ", channelId=" + channelId +
                ", buyType='" + buyType + '\'' +
                ", globalType=" + globalType +
                ", homePic='" + homePic + '\'' +
                ", commentType='" + commentType + '\'' +
                ", commentContent='" + commentContent + '\'' +
                '}';
    }
}
