/*
 * Runs one RTC room session through the engine object: join configures and starts it once, and the
 * engine's listener reacts to the join event and to remote publish events by calling subscribeAll,
 * which hands the local id and each listed remote id to subscribeUser. pause, resume and leave
 * turn those calls off, turn them back on, or end the session. The initialized, joinedRoom and
 * published flags are shared by listener callbacks and public calls, and they decide which steps
 * run. The listener returns the constructor's views to the engine by user id, and RoomCallback
 * hears of subscription events and one error code.
 */
package com.edu.owlclass.business.live.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.e_2;
import com.qiniu.droid.rtc.f;
import com.qiniu.droid.rtc.h;
import com.qiniu.droid.rtc.i;
import com.qiniu.droid.rtc.k;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 *  Rtc 房间管理类
 */
public class RtcRoomManager {

    QNRemoteSurfaceView localView;

    QNRemoteSurfaceView remoteView;

    Context context;

    e_2 engine;

    String roomId;

    String localUserId;

    /**
     * May be null, and both loops skip it then; join stores the caller's list as is, not a copy.
     */
    ArrayList<String> remoteUserIds;

    /**
     * Set by join and cleared by leave, so a second join before leave is ignored together with its
     * new arguments.
     */
    boolean initialized;

    /**
     * Set only from the listener's a() callback, so pause and resume do nothing until the engine
     * has reported back.
     */
    boolean joinedRoom = false;

    /**
     * True after subscribeAll and false after unsubscribeAll, which lets pause and resume skip
     * repeated calls.
     */
    boolean published = false;

    RoomCallback callback;

    /**
     * Both views must be non-null, because setZOrderMediaOverlay is called on them at once.
     */
    public RtcRoomManager(Context context, QNRemoteSurfaceView localView, QNRemoteSurfaceView remoteView) {
        this.context = context;
        this.localView = localView;
        this.remoteView = remoteView;
        this.localView.setZOrderMediaOverlay(true);
        this.remoteView.setZOrderMediaOverlay(true);
    }

    /**
     * Rtc回调接口实现
     */
    private h createListener() {
        // Most callbacks below only log when logging is enabled; only a few change state or notify
        // callback.
        return new h() {
            @Override
            public void a() {
                if (Logger.isEnabled()) {
                    log("onJoinedRoom ");
                }
                // Marks the room joined before subscribing, so pause and resume act from now on;
                // subscribeAll then sets published.
                joinedRoom = true;
                subscribeAll();
            }

            @Override
            public void b() {
                if (Logger.isEnabled()) {
                    log("onLocalPublished ");
                }
            }

            @Override
            public void c(String s) {
                if (Logger.isEnabled()) {
                    log("onRemoteUnpublished s =  " + s);
                }
            }

            @Override
            public void d(String s) {
                if (Logger.isEnabled()) {
                    log("onRemoteUserLeaved userId =  " + s);
                }
            }

            @Override
            public void e(String s) {
                if (Logger.isEnabled()) {
                    log("onRemoteStreamRemoved s =  " + s);
                }
            }

            @Override
            public void f(String s) {
                if (Logger.isEnabled()) {
                    log("onSubscribed userId " + s);
                }
                // callback stays null until join stores one, and it runs on every call of this
                // method with no de-duplication.
                if (callback != null) {
                    callback.onSubscribed();
                }
            }

            @Override
            public void g(String s) {
                if (Logger.isEnabled()) {
                    log("onRemoteUserJoined userId =  " + s);
                }
            }

            @Override
            public void b(String s, boolean b, boolean b1) {
                if (Logger.isEnabled()) {
                    log("onRemoteMute s =  " + s);
                }
            }

            @Override
            public void a(String userId, boolean b, boolean b1) {
                if (Logger.isEnabled()) {
                    log("onRemotePublished userId " + userId);
                }
                // Runs subscribeAll for every known id, not just userId, so ids already handled go
                // to subscribeUser again.
                subscribeAll();
            }

            @Override
            public void b(String s) {
                if (Logger.isEnabled()) {
                    log("onCreateMergeJobSuccess s =  " + s);
                }
            }

            @Override
            public QNRemoteSurfaceView a(String s, boolean b, boolean b1, boolean b2, boolean b3) {
                if (Logger.isEnabled()) {
                    log("onRemoteStreamAdded s =  " + s);
                }
                // s must be non-null or equals throws; any id other than localUserId, including
                // unknown ones, gets remoteView.
                if (s.equals(localUserId)) {
                    return localView;
                }
                return remoteView;
            }

            @Override
            public void a(QNRoomState qnRoomState) {
                if (Logger.isEnabled()) {
                    log("onStateChanged s =  " + qnRoomState.name());
                }
            }

            @Override
            public void a(int i, String s) {
                if (Logger.isEnabled()) {
                    log("onError s =  " + s + " ; i = " + i);
                }
                // Only this one error code reaches callback.onFailed; every other code is only
                // logged.
                if (i == 20107) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
            }

            @Override
            public void a(i liveStreamingStats) {
                if (Logger.isEnabled()) {
                    log("onStatisticsUpdated userId =  "
                            + liveStreamingStats.toString());
                }
            }

            @Override
            public void a(String s) {
                if (Logger.isEnabled()) {
                    log("onUserKickedOut s =  " + s);
                }
            }

            @Override
            public void a(QNAudioDevice qnAudioDevice) {
                if (Logger.isEnabled()) {
                    log("onAudioRouteChanged s =  " + qnAudioDevice.name());
                }
            }

        };
    }

    /**
     * Empty or null ids are skipped inside subscribeUser, yet published becomes true even if
     * nothing was passed on.
     */
    private void subscribeAll() {
        subscribeUser(localUserId);
        if (remoteUserIds != null) {
            for (String userId : remoteUserIds) {
                subscribeUser(userId);
            }
        }
        published = true;
    }

    /**
     * Goes through engine.c without the empty-id check in subscribeUser, and needs engine to be
     * non-null.
     */
    private void unsubscribeAll() {
        engine.c(localUserId);
        if (remoteUserIds != null) {
            for (String userId : remoteUserIds) {
                engine.c(userId);
            }
        }
        published = false;
    }

    /**
     * Acts only after the join callback and while not published, so repeated resume calls do
     * nothing.
     */
    public void resume() {
        if (joinedRoom) {
            if (!published) {
                subscribeAll();
            }
        }
    }

    public void pause() {
        if (joinedRoom) {
            if (published) {
                unsubscribeAll();
            }
        }
    }

    private void subscribeUser(String userId) {
        // TextUtils.isEmpty treats null and "" alike, so neither reaches the engine.
        if (!TextUtils.isEmpty(userId)) {
            engine.b(userId);

            // Each call registers a new anonymous f for userId; it only logs and ignores the
            // buffer and its four int arguments.
            engine.a(userId, new f() {
                @Override
                public void a(String userId2, ByteBuffer byteBuffer, int i,
                              int i1, int i2, int i3) {
                    if (Logger.isEnabled()) {
                        log("UserId = " + userId2 + " ; addRemoteAudioCallback !");
                    }
                }
            });
        }
    }

    /**
     * 连接房间
     *
     * @param roomId        房间id
     * @param localUserId   本地用户id
     * @param remoteUserIds 对方用户id
     * @param callback      回调接口
     */
    public void join(String roomId, String localUserId, ArrayList<String> remoteUserIds, RoomCallback callback) {
        // Once initialized, later calls return without touching the stored ids or callback until
        // leave clears the flag.
        if (!initialized) {
            this.roomId = roomId;
            this.localUserId = localUserId;
            this.remoteUserIds = remoteUserIds;
            this.callback = callback;

            // The setting values are fixed for every room; the listener and both views go to the
            // engine before the context and setting call, and the room id call comes last.
            engine = new e_2(); // 创建实例
            QNRTCSetting setting = new QNRTCSetting(); // 参数设定
            setting.c(false);
            setting.a(QNRTCSetting.CAMERA_FACING_ID.FRONT);
            setting.a(false);
            setting.b(false);
            setting.b(new k(520, 320, 20));
            setting.a(new k(520, 320, 20));
            setting.a(100000);
            setting.b(600000);
            setting.a(0, 700000);
            engine.a(createListener()); // 设置回调接口
            engine.a(localView);
            engine.a(remoteView);

            engine.a(context, setting); // 初始化RTC服务
            engine.a(this.roomId); // 加入房间

            // initialized is set as soon as these calls return, while joinedRoom waits for the
            // listener.
            initialized = true;
        }
    }

    /**
     * Can be called when join never ran, because the engine is checked for null. joinedRoom is
     * reset to false.
     */
    public void leave() {
        // unsubscribeAll runs here even if the join callback never fired, using whatever ids join
        // stored.
        if (engine != null) {
            unsubscribeAll();
            engine.a();
            engine = null;
        }
        // After leave both view fields are null, and a later join hands those nulls to the engine.
        remoteView = null;
        localView = null;
        joinedRoom = false;
        initialized = false;
    }

    private void log(String s) {
        Logger.debug("OwlRTCManager", s);
    }

    /**
     * 房间连接回调
     */
    public interface RoomCallback {

        /**
         * 用户订阅成功回调
         */
        void onSubscribed();

        /**
         * 发生错误时回调
         */
        void onFailed();
    }

}
