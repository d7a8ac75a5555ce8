package com.qiniu.droid.rtc;

/**
 * Stand-in for the qiniu RTC SDK (shrunk names) stream statistics, the type of
 * {@link h#a(i)}; RtcRoomManager only logs it. The {@link e_2} stand-in carries no media, so it
 * reports none.
 */
public class i {
}
