package com.herewhite.sdk.domain;

/**
 * Stand-in for the whiteboard SDK's custom event listener.
 */
public interface EventListener {

    void onEvent(EventEntry eventEntry);
}
