package com.qiniu.droid.rtc;

/**
 * Stand-in for the qiniu RTC SDK (shrunk names) video format, as
 * com.edu.owlclass.business.live.rtc.RtcRoomManager builds it: new k(width, height, fps).
 */
public class k {

    final int width;
    final int height;
    final int fps;

    public k(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
