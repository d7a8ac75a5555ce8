/*
 * Loads the recent live course list through LiveRoomsHelper and hands the outcome to the bound
 * RoomsView: a response goes to showRooms, and a not-logged-in or error result is logged and
 * becomes showEmptyState. The constructor registers itself with the view before any load can
 * start.
 */
package com.edu.owlclass.business.live;

import com.edu.owlclass.data.LiveRoomsResp;
import com.lordara.base.debug.logger.Logger;

public class LiveRoomsPresenter implements RoomsPresenter {

    RoomsView view;

    public LiveRoomsPresenter(RoomsView view) {
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    /**
     * 加载直播列表
     */
    @Override
    public void loadRooms() {
        LiveRoomsHelper.getInstance().fetchRecentLiveCourse(new LiveRoomsHelper.LiveRoomsCallback() {
            @Override
            public void onNonLogin() {
                log("LiveRoomsReq.onNonLogin !");
                // Both failure paths lead to the same empty state, so the view cannot tell a
                // missing login from an HTTP error.
                view.showEmptyState();
            }

            @Override
            public void onError(String s) {
                log("LiveRoomsReq.onHttpError " + s);
                view.showEmptyState();
            }

            @Override
            public void onSuccess(LiveRoomsResp liveRoomsResp) {
                view.showRooms(liveRoomsResp);
            }
        });
    }

    private void log(String s) {
        Logger.debug("RoomsPresenter", s);
    }


}
