package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the qiniu RTC SDK (1.x, shrunk names) engine, with the calls that
 * com.edu.owlclass.business.live.rtc.RtcRoomManager makes. There is no RTC server or media here:
 * the engine keeps the room's state (joined, which users are subscribed and in which view) and
 * tells its listener, on the main thread, as the SDK does; no audio or video ever arrives.
 */
public class e_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<QNRemoteSurfaceView> renderViews = new ArrayList<>();
    private final Map<String, QNRemoteSurfaceView> subscribed = new HashMap<>();
    private final Map<String, f> audioCallbacks = new HashMap<>();
    private h listener;
    private QNRoomState state = QNRoomState.IDLE;

    /** Sets the room listener. */
    public void a(h listener) {
        this.listener = listener;
    }

    /** Hands the engine a view that remote streams may be rendered in. */
    public void a(QNRemoteSurfaceView view) {
        renderViews.add(view);
    }

    /** Initialises the engine: with no camera, microphone or codec here there is nothing to set up. */
    public void a(Context context, QNRTCSetting setting) {
    }

    /** Joins the room that the token grants: connecting, then connected and joined. */
    public void a(String roomToken) {
        // The token is never checked and every join reaches CONNECTED, unlike the SDK, which sends
        // the token to the RTC server, and the server can refuse it.
        setState(QNRoomState.CONNECTING);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == QNRoomState.CONNECTING) {
                    setState(QNRoomState.CONNECTED);
                    listener.a();
                }
            }
        });
    }

    /**
     * Subscribes to a user's stream: the listener names the view for it (one of those handed over),
     * then hears that the subscription is made.
     */
    public void b(final String userId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state != QNRoomState.CONNECTED) {
                    return;
                }
                // The flags are fixed (audio and video present, neither muted), unlike the SDK,
                // which reports the remote user's real tracks.
                QNRemoteSurfaceView view = listener.a(userId, true, true, false, false);
                if (renderViews.contains(view)) {
                    subscribed.put(userId, view);
                    listener.f(userId);
                }
            }
        });
    }

    /** Sets the callback for a user's audio frames. */
    public void a(String userId, f callback) {
        audioCallbacks.put(userId, callback);
    }

    /** Unsubscribes from a user's stream. */
    public void c(String userId) {
        subscribed.remove(userId);
        audioCallbacks.remove(userId);
    }

    /** Leaves the room and releases the engine; the listener hears nothing more. */
    public void a() {
        state = QNRoomState.IDLE;
        subscribed.clear();
        audioCallbacks.clear();
        renderViews.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setState(QNRoomState newState) {
        state = newState;
        listener.a(newState);
    }
}
