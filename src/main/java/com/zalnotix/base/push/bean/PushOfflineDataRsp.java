/*
 * Holds the offline messages returned by the server as pairs of event id and message text, and
 * each toString prints every message in full.
 */
package com.zalnotix.base.push.bean;

import java.util.ArrayList;

/**
 * 离线消息回复 (cmd 6)
 */
public class PushOfflineDataRsp {

    /**
     * Stays null when nothing assigns it, so readers meet null as well as empty lists.
     */
    public ArrayList<OfflineMsg> msgList;

    @Override
    public String toString() {
        return "PushOfflineDataRsp{" +
                "msgList=" + msgList +
                '}';
    }

    public static class OfflineMsg {
        public int eventid;
        /**
         * 消息内容 (json)
         */
        public String msg;

        @Override
        public String toString() {
            return "OfflineMsg{" +
                    "eventid=" + eventid +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
