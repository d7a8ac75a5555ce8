package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's changed room state: here the global state.
 */
public class RoomState {

    private final GlobalState globalState;

    public RoomState(GlobalState globalState) {
        this.globalState = globalState;
    }

    public GlobalState getGlobalState() {
        return globalState;
    }
}
