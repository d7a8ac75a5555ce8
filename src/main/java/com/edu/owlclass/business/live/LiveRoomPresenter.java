/*
 * Operations a live classroom screen asks of its presenter: fetching a room token, wiring the
 * whiteboard and RTC views, chat, exercise answers, and pausing, resuming and releasing the media
 * session.
 */
package com.edu.owlclass.business.live;

import android.content.Context;

import com.edu.owlclass.base.BasePresenter;
import com.edu.owlclass.business.live.view.LiveChatInfoView;
import com.herewhite.sdk.WhiteBroadView;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;

public interface LiveRoomPresenter extends BasePresenter {

    void release();

    void initRtcAndWhiteboard(Context context, WhiteBroadView broadView, QNRemoteSurfaceView localView, QNRemoteSurfaceView remoteView);

    void bindChatView(LiveChatInfoView view);

    void submitExercise(int cid, int exerciseId, String optionChose);

    void loadLiveToken(int cid, int requestType);

    void onPause();

    void sendChatMessage(String message);

    void joinWhiteboard();

    void loadAnswerInfos(int cid);

    void pauseRtc();

    void resumeRtc();

}
