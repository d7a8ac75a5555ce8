package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's received custom event: its name and payload.
 */
public class EventEntry {

    private final String eventName;
    private final Object payload;

    public EventEntry(String eventName, Object payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    public String getEventName() {
        return eventName;
    }

    public Object getPayload() {
        return payload;
    }
}
