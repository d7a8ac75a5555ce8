package com.qiniu.droid.rtc.model;

/**
 * Stand-in for the qiniu RTC SDK audio route, the type of h.a(QNAudioDevice). The e_2 stand-in
 * has no audio route to report, so it names none.
 */
public enum QNAudioDevice {
}
