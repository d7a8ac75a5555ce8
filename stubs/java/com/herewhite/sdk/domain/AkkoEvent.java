package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's custom event to dispatch: a name and a payload.
 */
public class AkkoEvent {

    private final String eventName;
    private final Object payload;

    public AkkoEvent(String eventName, Object payload) {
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
