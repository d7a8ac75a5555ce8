package com.herewhite.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;

/**
 * Stand-in for the whiteboard SDK's entry point, with the call that
 * com.edu.owlclass.business.live.whiteboard.WhiteboardManager makes. There is no whiteboard
 * service here: joining puts the member into an in-process room (see {@link Room}), shared by every
 * member that joins with the same uuid, and answers on the main thread, as the SDK does.
 */
public class WhiteSdk {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The board view stays blank: nothing is drawn without the whiteboard service. */
    public WhiteSdk(WhiteBroadView broadView, Context context) {
    }

    /**
     * Joins the room that the params name: the promise gets the room, or an error when the uuid
     * or the room token is empty.
     */
    public void joinRoom(final RoomParams params, final RoomListener listener, final Promise<Room> promise) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.getUuid()) || TextUtils.isEmpty(params.getRoomToken())) {
                    promise.catchEx(new SDKError("room uuid and token are required"));
                    return;
                }
                promise.then(Room.join(params.getUuid(), listener));
            }
        });
    }
}
