package com.herewhite.sdk;

/**
 * Stand-in for the whiteboard SDK's join parameters: the room's uuid and the token that grants it.
 */
public class RoomParams {

    private final String uuid;
    private final String roomToken;

    public RoomParams(String uuid, String roomToken) {
        this.uuid = uuid;
        this.roomToken = roomToken;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoomToken() {
        return roomToken;
    }
}
