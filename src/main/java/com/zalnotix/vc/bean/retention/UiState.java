/*
 * Pairs a state number, one of five constants from 1 to 5, with an optional message, and maps the
 * number to a display name.
 */
package com.zalnotix.vc.bean.retention;

public class UiState {

    public final static int TUNNEL = 1;
    public final static int SUBSCRIBE = 2;
    public final static int DATA = 3;
    public final static int RELEASE = 4;
    public final static int WAITING = 5;

    public int mCurState;
    public String mMsg;

    public UiState(int curState) {
        this.mCurState = curState;
    }

    public UiState(int curState, String msg) {
        this.mCurState = curState;
        this.mMsg = msg;
    }

    /**
     * The names mix casing, "TUNNEL" against "Subscribe" and the rest, and any number outside 1 to
     * 5 yields the empty string rather than an error.
     */
    public String getCurrStateName() {
        String ret = "";
        switch (mCurState) {
            case TUNNEL:
                ret = "TUNNEL";
                break;
            case SUBSCRIBE:
                ret = "Subscribe";
                break;
            case DATA:
                ret = "Data";
                break;
            case RELEASE:
                ret = "Release";
                break;
            case WAITING:
                ret = "Waiting";
                break;
        }
        return ret;
    }
}
