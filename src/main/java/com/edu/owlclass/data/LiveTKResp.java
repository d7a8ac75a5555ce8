/*
 * Plain data holder for the livetk reply, with public fields and no logic besides toString. Rtc
 * and White each carry their own roomToken, kept apart only by the parent field that holds them.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class LiveTKResp {

    public Rtc rtc;
    public White white;
    /**
     * An int, so no value above Integer.MAX_VALUE can be held here.
     */
    public int timeStamp;
    public String chatRoomQr;
    public boolean chatRoomStatus;

    @Override
    public String toString() {
        return "LiveTKResp{" +
                "rtc=" + rtc +
                ", white=" + white +
                ", timeStamp=" + timeStamp +
                ", chatRoomQr='" + chatRoomQr + '\'' +
                ", chatRoomStatus=" + chatRoomStatus +
                '}';
    }

    public static class White {
        public String uuid;
        public String roomToken;

        @Override
        public String toString() {
            return "White{" +
                    "uuid='" + uuid + '\'' +
                    ", roomToken='" + roomToken + '\'' +
                    '}';
        }
    }

    public static class Rtc {
        public String roomToken;
        public String userId;
        /**
         * toString wraps the whole list in quotes, for example tutorIdList='[a, b]', and shows
         * tutorIdList='null' when the list is absent.
         */
        public ArrayList<String> tutorIdList;

        @Override
        public String toString() {
            return "Rtc{" +
                    "roomToken='" + roomToken + '\'' +
                    ", userId='" + userId + '\'' +
                    ", tutorIdList='" + tutorIdList + '\'' +
                    '}';
        }
    }

}
