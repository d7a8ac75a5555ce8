/*
 * Runs one live classroom session. It fetches a token for a course, joins the whiteboard room with
 * that token, and joins the RTC room only after the whiteboard reports it has joined.
 * initRtcAndWhiteboard must run before joinWhiteboard, or neither room is joined. Whiteboard
 * callbacks send chat messages to the bound chat view, and answers and global state changes to the
 * LiveRoomView. Exercise answers go both to the whiteboard room and to the server. release tears
 * down both managers and nulls them, so later pause, resume, chat and join calls do nothing.
 */
package com.edu.owlclass.business.live;

import android.content.Context;
import android.text.TextUtils;

import com.edu.owlclass.business.live.rtc.RtcRoomManager;
import com.edu.owlclass.business.live.view.LiveChatInfoView;
import com.edu.owlclass.business.live.whiteboard.Answer;
import com.edu.owlclass.business.live.whiteboard.CustomGlobalState;
import com.edu.owlclass.business.live.whiteboard.Message;
import com.edu.owlclass.business.live.whiteboard.WhiteboardManager;
import com.edu.owlclass.data.ExercisePost;
import com.edu.owlclass.data.ExerciseReq;
import com.edu.owlclass.data.ExerciseResp;
import com.edu.owlclass.data.LiveTKReq;
import com.edu.owlclass.data.LiveTKResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.params.GlobalParamsManager;
import com.edu.owlclass.user.UserManager;
import com.herewhite.sdk.WhiteBroadView;
import com.lordara.base.debug.logger.Logger;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

public class LiveRoomPresenterImpl implements LiveRoomPresenter {

    LiveRoomView view;
    WhiteboardManager whiteboardManager;
    RtcRoomManager rtcManager;
    /**
     * Latest successful token response. It is null until the first LiveTKReq succeeds, and
     * joinWhiteboard does nothing while it is null.
     */
    LiveTKResp liveToken;
    LiveChatInfoView chatView;
    /**
     * Id of the token request in flight. While it is non-empty, further loadLiveToken calls return
     * without sending a request, until success or error clears it.
     */
    String tokenRequestId;
    /**
     * Kind of the pending token request, read in the success callback to decide what to update.
     */
    int requestType;
    /**
     * True once the whiteboard has reported joined; from then on joinWhiteboardRoom skips further
     * joins.
     */
    boolean whiteboardJoined;
    /**
     * Set before the RTC join starts, so this presenter joins the RTC room at most once even if
     * onJoined fires again.
     */
    boolean rtcJoined;

    /**
     * Registers itself with the view at once, so the view has its presenter as soon as this is
     * constructed.
     */
    public LiveRoomPresenterImpl(LiveRoomView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Maps RTC room events straight onto the view: a subscription becomes onRtcConnected and a
     * failure becomes onRtcFailed.
     */
    private RtcRoomManager.RoomCallback createRtcCallback() {
        return new RtcRoomManager.RoomCallback() {
            @Override
            public void onSubscribed() {
                view.onRtcConnected();
            }

            @Override
            public void onFailed() {
                view.onRtcFailed();
            }
        };
    }

    /**
     * Expects liveToken to be non-null, which joinWhiteboard checks. A token without whiteboard
     * data skips the join, and so skips the RTC join too, because that join only starts from
     * onJoined.
     */
    private void joinWhiteboardRoom() {
        if (liveToken.white != null && whiteboardManager != null && !whiteboardJoined) {
            whiteboardManager.join(liveToken.white.uuid, liveToken.white.roomToken, createWhiteboardCallback());
        }
    }

    /**
     * Called only from the whiteboard onJoined callback. A token without rtc data, or a released
     * manager, skips the join.
     */
    private void joinRtcRoom() {
        if (liveToken.rtc != null && rtcManager != null && !rtcJoined) {
            rtcJoined = true;
            rtcManager.join(
                    liveToken.rtc.roomToken,
                    liveToken.rtc.userId,
                    liveToken.rtc.tutorIdList,
                    createRtcCallback());
        }
    }

    /**
     * With no logged-in user, no request is made and the view is asked to show a login prompt.
     */
    @Override
    public void loadLiveToken(int cid, int requestType) {
        if (UserManager.getInstance().getUserInfo() != null) {
            UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
            // Prevents overlapping requests: while tokenRequestId is set, this call is dropped,
            // requestType included.
            if (TextUtils.isEmpty(tokenRequestId)) {
                this.requestType = requestType;
                tokenRequestId = (new LiveTKReq(userInfoResp.memberId, cid, this.requestType)).execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String s, int i, HttpError httpError) {
                        // The id is cleared on both outcomes so that the next call can send a new
                        // request.
                        tokenRequestId = null;
                        if (Logger.isEnabled()) {
                            log("LiveTKReq s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());
                        }
                    }

                    @Override
                    public void onHttpSuccess(String s, Object o) {
                        tokenRequestId = null;
                        liveToken = (LiveTKResp) o;
                        log("LiveTKReq onHttpSuccess timeStamp = " + liveToken.timeStamp);
                        // 1: full room info, 2: chat room state only
                        if (LiveRoomPresenterImpl.this.requestType == 1) {
                            view.setLiveTime(liveToken.timeStamp);
                            // A timeStamp of -1 makes the presenter join the whiteboard at once;
                            // any other value only goes to the view.
                            if (liveToken.timeStamp == -1) {
                                joinWhiteboard();
                            }
                            view.showChatRoomQr(liveToken.chatRoomQr);
                        } else if (LiveRoomPresenterImpl.this.requestType == 2) {
                            // A type 2 response still replaces liveToken, so later joins use its
                            // whiteboard and rtc data.
                            view.setChatEnabled(liveToken.chatRoomStatus);
                        }
                    }
                }, LiveTKResp.class);
            }
        } else {
            view.showLoginRequired();
        }
    }

    @Override
    public void joinWhiteboard() {
        if (liveToken != null) {
            joinWhiteboardRoom();
        }
    }

    /**
     * Fetches the exercise by id and hands the result to the chat view, so bindChatView is
     * expected to have run by then. Errors are only logged.
     */
    @Override
    public void loadAnswerInfos(int exerciseId) {

        (new ExerciseReq(exerciseId)).execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (Logger.isEnabled()) {
                    log("loadAnswerInfos s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());

                }
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                ExerciseResp result = (ExerciseResp) o;
                if (Logger.isEnabled()) {
                    log("loadAnswerInfos result = " + result.toString());

                }

                chatView.setExerciseInfo(result);
            }
        }, ExerciseResp.class);
    }

    @Override
    public void pauseRtc() {
        if (rtcManager != null) {
            rtcManager.pause();
        }
    }

    @Override
    public void resumeRtc() {
        if (rtcManager != null) {
            rtcManager.resume();
        }
    }

    /**
     * Sends the chosen option through the whiteboard room first, if a manager exists, and then
     * posts it to the server in every case. The server response is only logged.
     */
    @Override
    public void submitExercise(int cid, int exerciseId, String optionChose) {
        if (Logger.isEnabled()) {
            log("onSubmitExercise cid = " + cid + " ; option = " + optionChose);
        }

        if (whiteboardManager != null) {
            whiteboardManager.submitAnswer(exerciseId, optionChose);
        }
        (new ExercisePost(cid, exerciseId, optionChose)).execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (Logger.isEnabled()) {
                    log("onSubmitExercise s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());

                }
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                ExerciseResp result = (ExerciseResp) o;
                if (Logger.isEnabled()) {
                    log("onSubmitExercise result = " + result.toString());

                }
            }
        }, ExerciseResp.class);
    }

    /**
     * Chat goes out through the whiteboard room; with no manager the text is dropped.
     */
    @Override
    public void sendChatMessage(String text) {
        if (whiteboardManager != null) {
            whiteboardManager.sendMessage(text);
        }
    }


    private WhiteboardManager.WhiteboardCallback createWhiteboardCallback() {
        return new WhiteboardManager.WhiteboardCallback() {
            @Override
            public void onJoined() {
                // The flag is set before the view is told, so a joinWhiteboard call made from
                // onWhiteboardJoined is skipped. The RTC join starts only after that.
                whiteboardJoined = true;
                view.onWhiteboardJoined();
                joinRtcRoom();
            }

            @Override
            public void onMessage(Message customMessage) {
                if (Logger.isEnabled()) {
                    log("聊天信息: " + customMessage);
                }
                // Null messages are ignored. Otherwise a row from chatView.createMessage is filled
                // from the sender fields and the current-user check, then appended.
                if (customMessage != null) {
                    LiveChatInfoView.ChatMessage msg = chatView.createMessage();
                    msg.isSelf = customMessage.isCurrUser();
                    msg.avatarUrl = customMessage.avatar;
                    msg.nickname = customMessage.name;
                    msg.content = customMessage.optAtContent();
                    chatView.addMessage(msg);
                }
            }

            @Override
            public void onAnswer(Answer answer) {
                if (Logger.isEnabled()) {
                    log("直播问答: " + answer + " ; liveChatInfoView = " + chatView);
                }
                // Null answers here, and null states below, are dropped instead of being passed to
                // the view.
                if (answer != null) {
                    view.showAnswer(answer);
                }
            }

            @Override
            public void onGlobalStateChanged(CustomGlobalState state) {
                if (Logger.isEnabled()) {
                    log("直播状态改变: " + state);
                }
                if (state != null) {
                    view.onGlobalStateChanged(state);
                }
            }
        };
    }

    /**
     * start and stop, like onPause, do nothing here.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onPause() {

    }

    /**
     * Only creates the managers; nothing is joined until a token is loaded and joinWhiteboard
     * runs.
     */
    @Override
    public void initRtcAndWhiteboard(Context context, WhiteBroadView broadView, QNRemoteSurfaceView localView, QNRemoteSurfaceView remoteView) {
        whiteboardManager = new WhiteboardManager(broadView, context);
        rtcManager = new RtcRoomManager(context, localView, remoteView);
    }

    /**
     * Also loads the quick-reply options from the global params into the chat view.
     */
    @Override
    public void bindChatView(LiveChatInfoView view) {
        chatView = view;

        chatView.setFastReplyDatas(GlobalParamsManager.getInstance().getParams().getReplyArr());
    }

    /**
     * Leaves RTC before disconnecting the whiteboard and nulls both managers, so every
     * null-checked method afterwards skips its manager.
     */
    @Override
    public void release() {

        if (rtcManager != null) {
            rtcManager.leave();
            rtcManager = null;
        }

        if (whiteboardManager != null) {
            whiteboardManager.disconnect();
            whiteboardManager = null;
        }

        if (Logger.isEnabled()) {
            log("mRTCManager.disconnect() ! ; mBroadManager.disconnect() !");
        }
    }

    private void log(String msg) {
        Logger.debug("RoomPresenter", msg);
    }
}
