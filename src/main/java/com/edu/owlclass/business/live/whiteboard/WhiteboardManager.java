/*
 * Wraps one whiteboard SDK connection. The constructor binds the SDK to a view. join connects to a
 * room and, once joined, registers listeners for the two custom event names; it converts each
 * payload to Message or Answer through Gson, and passes room global-state changes on. callback and
 * room are the shared state: sends do nothing until the join promise has set room. disconnect
 * clears callback first, so late SDK callbacks are dropped and a join that finishes afterwards
 * disconnects itself. Call join before sending and disconnect when done.
 */
package com.edu.owlclass.business.live.whiteboard;

import android.content.Context;

import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.user.UserManager;
import com.google.gson.Gson;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomListener;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteBroadView;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.EventEntry;
import com.herewhite.sdk.domain.EventListener;
import com.herewhite.sdk.domain.GlobalState;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.RoomState;
import com.herewhite.sdk.domain.SDKError;
import com.lordara.base.debug.logger.Logger;

/**
 * 白板房间管理: 加入白板房间, 收发聊天消息 (事件 "message") 与答题事件 (事件 "answer"),
 * 接收房间全局状态 (在线人数、禁言、老师是否上台)
 */
public class WhiteboardManager {

    private static final String EVENT_MESSAGE = "message";
    private static final String EVENT_ANSWER = "answer";
    private static final Gson GSON = new Gson();

    WhiteSdk whiteSdk;
    /**
     * Set only when the join succeeds while a callback is still present. It is null before that
     * and after disconnect.
     */
    Room room;
    /**
     * Null means disconnected, and every SDK callback checks it before forwarding anything.
     */
    WhiteboardCallback callback;

    public WhiteboardManager(WhiteBroadView broadView, Context context) {
        whiteSdk = new WhiteSdk(broadView, context);
    }

    /**
     * 加入白板房间, 加入成功回调 onJoined
     */
    public void join(String uuid, String roomToken, WhiteboardCallback callback) {
        this.callback = callback;
        whiteSdk.joinRoom(new RoomParams(uuid, roomToken), new RoomListener() {
            @Override
            public void onRoomStateChanged(RoomState modifyState) {
                GlobalState state = modifyState.getGlobalState();
                // Only a CustomGlobalState is forwarded; any other global state type is ignored.
                if (WhiteboardManager.this.callback != null && state instanceof CustomGlobalState) {
                    WhiteboardManager.this.callback.onGlobalStateChanged((CustomGlobalState) state);
                }
            }
        }, new Promise<Room>() {
            @Override
            public void then(Room joined) {
                // 加入前已断开: 直接离开
                if (WhiteboardManager.this.callback == null) {
                    joined.disconnect();
                    return;
                }
                room = joined;
                room.addMagixEventListener(EVENT_MESSAGE, new EventListener() {
                    @Override
                    public void onEvent(EventEntry eventEntry) {
                        if (WhiteboardManager.this.callback != null) {
                            // The payload is turned back into JSON and parsed as Message, so
                            // fields map by name and unknown fields are dropped.
                            WhiteboardManager.this.callback.onMessage(GSON.fromJson(GSON.toJson(eventEntry.getPayload()), Message.class));
                        }
                    }
                });
                room.addMagixEventListener(EVENT_ANSWER, new EventListener() {
                    @Override
                    public void onEvent(EventEntry eventEntry) {
                        if (WhiteboardManager.this.callback != null) {
                            WhiteboardManager.this.callback.onAnswer(GSON.fromJson(GSON.toJson(eventEntry.getPayload()), Answer.class));
                        }
                    }
                });
                // Reported only after both listeners are registered.
                WhiteboardManager.this.callback.onJoined();
            }

            @Override
            public void catchEx(SDKError error) {
                // A failed join is only logged. The callback gets no notice and room stays null,
                // so sends keep doing nothing.
                Logger.debug("WhiteboardManager", "joinRoom failed: " + error.getMessage());
            }
        });
    }

    /**
     * 提交答案: 以当前用户的名义发出 submit 答题事件
     */
    public void submitAnswer(int exerciseId, String option) {
        // Before the join completes, or after disconnect, this silently does nothing.
        if (room != null) {
            Answer answer = new Answer();
            answer.type = "submit";
            answer.id = exerciseId;
            answer.username = currentUser().userName;
            answer.answer = option;
            room.dispatchMagixEvent(new AkkoEvent(EVENT_ANSWER, answer));
        }
    }

    /**
     * 以当前用户的名义发出聊天消息
     */
    public void sendMessage(String text) {
        if (room != null) {
            UserInfoResp user = currentUser();
            Message message = new Message();
            message.avatar = user.pic;
            message.name = user.name;
            message.userName = user.userName;
            message.content = text;
            room.dispatchMagixEvent(new AkkoEvent(EVENT_MESSAGE, message));
        }
    }

    public void disconnect() {
        // Cleared before the room is closed, so no event delivered during disconnect is forwarded.
        callback = null;
        if (room != null) {
            room.disconnect();
            room = null;
        }
    }

    /**
     * 进入白板前已取得直播 token, 用户信息不为空
     */
    private UserInfoResp currentUser() {
        return UserManager.getInstance().getUserInfo();
    }

    public interface WhiteboardCallback {
        void onJoined();

        void onMessage(Message message);

        void onAnswer(Answer answer);

        void onGlobalStateChanged(CustomGlobalState state);
    }
}
