package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

/**
 * Stand-in for the qiniu RTC SDK (shrunk names) remote audio callback, as
 * com.edu.owlclass.business.live.rtc.RtcRoomManager implements it: the PCM frames of a user's
 * audio. The {@link e_2} stand-in carries no media, so it delivers none.
 */
public interface f {

    void a(String userId, ByteBuffer audioData, int size, int bitsPerSample, int sampleRate, int channels);
}
