package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/**
 * Stand-in for the qiniu RTC SDK (1.x, shrunk names) room listener, with the members that
 * com.edu.owlclass.business.live.rtc.RtcRoomManager implements. Its comments give each one's
 * meaning; the {@link e_2} stand-in calls a(), a(QNRoomState), a(String, boolean, boolean,
 * boolean, boolean) and f(String).
 */
public interface h {

    /** Joined the room. */
    void a();

    /** Local stream published. */
    void b();

    /** A remote user unpublished. */
    void c(String userId);

    /** A remote user left. */
    void d(String userId);

    /** A remote stream was removed. */
    void e(String userId);

    /** Subscribed to a user's stream. */
    void f(String userId);

    /** A remote user joined. */
    void g(String userId);

    /** A remote user muted or unmuted audio/video. */
    void b(String userId, boolean audioMuted, boolean videoMuted);

    /** A remote user published. */
    void a(String userId, boolean hasAudio, boolean hasVideo);

    /** A merge job was created. */
    void b(String jobId);

    /** A remote stream was added: returns the view to render it in. */
    QNRemoteSurfaceView a(String userId, boolean hasAudio, boolean hasVideo, boolean audioMuted, boolean videoMuted);

    /** The room state changed. */
    void a(QNRoomState state);

    /** An error. */
    void a(int code, String description);

    /** Statistics of a stream. */
    void a(i stats);

    /** Kicked out of the room. */
    void a(String userId);

    /** The audio route changed. */
    void a(QNAudioDevice device);
}
