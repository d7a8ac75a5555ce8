package com.qiniu.droid.rtc;

/**
 * Stand-in for the qiniu RTC SDK (1.x, shrunk names) engine settings, with the setters that
 * com.edu.owlclass.business.live.rtc.RtcRoomManager calls. The shrunk setters' meanings are not
 * known here; each value is kept as given.
 */
public class QNRTCSetting {

    public enum CAMERA_FACING_ID {
        FRONT
    }

    CAMERA_FACING_ID cameraFacing;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    k formatA;
    k formatB;
    int intA;
    int intB;
    int pairFirst;
    int pairSecond;

    public void a(CAMERA_FACING_ID cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void a(boolean value) {
        this.flagA = value;
    }

    public void b(boolean value) {
        this.flagB = value;
    }

    public void c(boolean value) {
        this.flagC = value;
    }

    public void a(k format) {
        this.formatA = format;
    }

    public void b(k format) {
        this.formatB = format;
    }

    public void a(int value) {
        this.intA = value;
    }

    public void b(int value) {
        this.intB = value;
    }

    public void a(int first, int second) {
        this.pairFirst = first;
        this.pairSecond = second;
    }
}
