package com.qiniu.droid.rtc;

/**
 * Stand-in for the qiniu RTC SDK room state, with the states the {@link e_2} stand-in goes through.
 */
public enum QNRoomState {
    IDLE,
    CONNECTING,
    CONNECTED
}
