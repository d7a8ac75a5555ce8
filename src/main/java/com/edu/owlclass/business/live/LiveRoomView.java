/*
 * Callbacks the live room presenter uses to update the screen: join and RTC status, answers,
 * global state, chat enablement, live time, chat room QR text and a login prompt.
 */
package com.edu.owlclass.business.live;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.business.live.whiteboard.Answer;
import com.edu.owlclass.business.live.whiteboard.CustomGlobalState;

public interface LiveRoomView extends BaseView<LiveRoomPresenter> {

    void onWhiteboardJoined();

    void onRtcConnected();

    void showAnswer(Answer answer);

    void onGlobalStateChanged(CustomGlobalState globalState);

    void setChatEnabled(boolean chatRoomStatus);

    void setLiveTime(int timeStamp);

    void showChatRoomQr(String qrJsonStr);

    void onRtcFailed();

    void showLoginRequired();
}
