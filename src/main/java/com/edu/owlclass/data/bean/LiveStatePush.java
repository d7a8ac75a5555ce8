/*
 * Models a live-state event as an event name and a cid, with one predicate for each of the four
 * known event names.
 */
package com.edu.owlclass.data.bean;

public class LiveStatePush {
    public final static String LIVE_INIT = "liveInit";
    public final static String LIVE_START = "liveStart";
    public final static String LIVE_OVER = "liveOver";
    public final static String LIVE_CHAT = "liveChat";

    /**
     * Must be non-null before any isLive call, because each of them calls equals on it.
     */
    public String event;

    public int cid;

    /**
     * Exact, case-sensitive match, so "LiveInit" gives false.
     */
    public boolean isLiveInit() {
        return event.equals(LIVE_INIT);
    }

    public boolean isLiveStart() {
        return event.equals(LIVE_START);
    }


    public boolean isLiveOver() {
        return event.equals(LIVE_OVER);
    }

    public boolean isLiveChat() {
        return event.equals(LIVE_CHAT);
    }

    @Override
    public String toString() {
        return "LiveStatePush{" +
                "event='" + event + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
