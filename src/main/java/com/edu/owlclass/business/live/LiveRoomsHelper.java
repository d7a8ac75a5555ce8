/*
 * Process-wide singleton that holds the latest list of live rooms for the logged-in user and
 * pushes it to registered listeners. It fetches again on live-state push and user-info update
 * events from EventBus, and when a listener is added while the cache is empty. Otherwise a new
 * listener gets the cached list at once. Every fetch outcome, including no login and HTTP errors,
 * ends in handleRecentLiveCourse, which filters the rooms and notifies all listeners, so a failure
 * publishes an empty list.
 */
package com.edu.owlclass.business.live;

import com.edu.owlclass.data.LiveRoomsReq;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.user.UserManager;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoomsHelper {

    /**
     * Created when the class loads, and its constructor registers it on the default EventBus.
     */
    private static final LiveRoomsHelper INSTANCE = new LiveRoomsHelper();


    /**
     * Null until the first fetch completes; after that it is always a list from filterOnlineRooms,
     * which may be empty.
     */
    private ArrayList<LiveRoomsResp.RoomInfo> rooms;

    /**
     * Copy-on-write so that listeners can add or remove themselves while handleRecentLiveCourse
     * iterates.
     */
    private CopyOnWriteArrayList<LiveRoomsListener> listeners;

    private LiveRoomsHelper() {
        EventBus.getDefault().register(this);
        listeners = new CopyOnWriteArrayList<>();
    }

    public void removeListener(LiveRoomsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Both subscribers run on the main thread, so the cache and the listeners are only touched
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveStatePushEvent(LiveStatePushEvent event) {
        if (Logger.isEnabled()) {
            log("收到直播推送消息 state = " + event.state.toString());
        }
        syncRecentLiveCourse();

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        syncRecentLiveCourse();
    }

    private void syncRecentLiveCourse() {
        if (Logger.isEnabled()) {
            log("sycnRecentLiveCourse onReq !");
        }
        fetchRecentLiveCourse(new LiveRoomsCallback() {
            @Override
            public void onNonLogin() {
                if (Logger.isEnabled()) {
                    log("sycnRecentLiveCourse onNonLogin !");
                }
                handleRecentLiveCourse(null);
            }

            @Override
            public void onError(String err) {
                if (Logger.isEnabled()) {
                    log("findRecentLiveCourse httpError =  " + err);
                }
                handleRecentLiveCourse(null);
            }

            @Override
            public void onSuccess(LiveRoomsResp result) {
                if (Logger.isEnabled()) {
                    log("findRecentLiveCourse onHttpSuccess ");
                }
                handleRecentLiveCourse(result);
            }
        });
    }


    public static LiveRoomsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private fetch that reports only to its callback and leaves the cache alone. With no
     * user it calls onNonLogin without a request, and a null callback discards the outcome.
     */
    void fetchRecentLiveCourse(final LiveRoomsCallback callback) {
        if (UserManager.getInstance().getUserInfo() != null) {
            UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
            (new LiveRoomsReq(userInfoResp.memberId)).execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (callback != null) {
                        callback.onError("s = " + s + " ; i = " + i + " ; " + httpError.getMessage());
                    }
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    LiveRoomsResp liveRoomsResp = (LiveRoomsResp) o;
                    if (callback != null) {
                        callback.onSuccess(liveRoomsResp);
                    }

                }
            }, LiveRoomsResp.class);

        } else {
            if (callback != null) {
                callback.onNonLogin();
            }
        }
    }

    /**
     * The cached list itself, not a copy, is passed to each listener.
     */
    private void handleRecentLiveCourse(LiveRoomsResp data) {
        rooms = filterOnlineRooms(data);
        if (listeners != null && !listeners.isEmpty()) {
            for (LiveRoomsListener listener : listeners) {
                listener.onRoomsChanged(rooms);
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored. An empty cache triggers a refresh, and the new
     * listener hears back with all the others when it ends; a non-empty cache is delivered at
     * once.
     */
    public void addListener(LiveRoomsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (rooms == null || rooms.isEmpty()) {
                syncRecentLiveCourse();
            } else {
                listener.onRoomsChanged(rooms);
            }
        }
    }

    // Keeps the rooms that are live; if none is, keeps the first room
    private ArrayList<LiveRoomsResp.RoomInfo> filterOnlineRooms(LiveRoomsResp data) {
        ArrayList<LiveRoomsResp.RoomInfo> result = new ArrayList<>();
        // Null data or an empty list gives an empty result.
        if (data != null && data.list != null && !data.list.isEmpty()) {
            for (LiveRoomsResp.RoomInfo room : data.list) {
                // Status 1 is also the value RoomsActivity sets when a live start push arrives.
                if (room.status == 1) {
                    result.add(room);
                }
            }
            // For statuses [0, 1, 1] the result is the two rooms with status 1; for [2, 0] it is
            // the first room alone.
            if (result.isEmpty()) {
                result.add(data.list.get(0));
            }
        }
        return result;

    }

    private void log(String str) {
        Logger.debug("LiveRoomsHelper", str);
    }

    public interface LiveRoomsListener {
        void onRoomsChanged(ArrayList<LiveRoomsResp.RoomInfo> rooms);
    }

    public interface LiveRoomsCallback {
        void onNonLogin();

        void onSuccess(LiveRoomsResp result);

        void onError(String err);
    }
}
