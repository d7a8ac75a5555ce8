package com.herewhite.sdk;

import com.herewhite.sdk.domain.RoomState;

/**
 * Stand-in for the whiteboard SDK's room callbacks, with the one the live room uses.
 */
public interface RoomListener {

    /** The room's state changed; modifyState holds what changed. */
    void onRoomStateChanged(RoomState modifyState);
}
