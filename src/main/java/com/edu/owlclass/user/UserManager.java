/*
 * Holds the current user's account information for the app as a cached UserInfoResp. The cache is
 * loaded lazily from local storage, refreshed from the server, and cleared on logout, on a
 * forbidden account or on a 403 reply. Query methods such as isLoggedIn, isPaid and hasChannelVip
 * read through getUserInfo, so the first of them triggers the storage load. Requests run
 * asynchronously and announce changes by posting LoginEvent, LogoutEvent and UserInfoUpdateEvent
 * on the default EventBus. Each operation has a request id field that keeps at most one user-info
 * request and one logout request in flight.
 */
package com.edu.owlclass.user;

import android.text.TextUtils;

import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.LogoutReq;
import com.edu.owlclass.data.LogoutResp;
import com.edu.owlclass.data.UserInfoReq;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.greendao.OwlDataHelper;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.NetworkUtils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;

public class UserManager {

    private UserInfoResp userInfo;
    /**
     * Set after the first storage read so that a missing record is not read again on every call.
     * It stays true after clearUserInfo, so a cleared user is not reloaded.
     */
    private boolean userInfoLoaded;

    /**
     * Non-empty while a user-info request is running; requestUserInfo starts no other request
     * until a callback resets it to null.
     */
    private String userInfoRequestId;
    private String logoutRequestId;

    private static UserManager instance;

    public static UserManager getInstance() {
        // The instance is created lazily, inside the class lock.
        synchronized (UserManager.class) {
            if (null == instance) {
                instance = new UserManager();
            }
        }
        return instance;
    }


    private boolean isNetworkConnected() {
        return NetworkUtils.isConnected(BaseApplicationLike.getContext());
    }

    private void clearUserInfo() {
        // Clears memory, storage and listeners together; listeners receive both an update event
        // and a logout event.
        this.userInfo = null;
        OwlDataHelper.getInstance().deleteUserInfoResp();
        EventBus.getDefault().post(new UserInfoUpdateEvent());
        EventBus.getDefault().post(new LogoutEvent());
    }

    public boolean isFree() {
        UserInfoResp userInfo = getUserInfo();
        return userInfo != null && userInfo.isFree;
    }


    public boolean isLoggedIn() {
        UserInfoResp userInfoResp = getUserInfo();
        return userInfoResp != null && userInfoResp.hasLogin;
    }

    public boolean isPaid() {
        // isLoggedIn has already loaded the field through getUserInfo and checked it for null, so
        // userInfo can be dereferenced here.
        return isLoggedIn() && userInfo.isPay();
    }

    public boolean isActive() {
        UserInfoResp userInfoResp = getUserInfo();
        // Active means status 1; any other status, or no user at all, counts as inactive.
        return userInfoResp != null && userInfoResp.status == 1;
    }

    public void refreshUserInfo() {
        requestUserInfo(false);
    }

    public void forceRefreshUserInfo() {
        requestUserInfo(true);
    }

    public UserInfoResp getUserInfo() {
        // Reads storage at most once; later calls return the field even when it is null.
        if (userInfo == null && !userInfoLoaded) {
            userInfo = OwlDataHelper.getInstance().loadUserInfoResp();
            userInfoLoaded = true;
        }
        return userInfo;
    }

    public int getMemberId() {
        // -1 is returned when there is no user or the user is not logged in.
        return isLoggedIn() ? getUserInfo().memberId : -1;
    }

    /**
     * channelId 对应的频道是否有VIP权限
     *
     * @return true 有权限
     */
    public boolean hasChannelVip(int channelId) {
        UserInfoResp userInfo = getUserInfo();
        // A null channel list means no VIP. The loop returns on the first entry that matches the
        // id with status 1, so duplicate entries do no harm.
        if (null != userInfo && null != userInfo.channelVip) {
            for (UserInfoResp.ChannelVip channelVip : userInfo.channelVip) {
                if (channelId == channelVip.id && channelVip.getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }


    private void log(String msg) {
        Logger.debug("UserManager", msg);
    }

    /**
     * being forces a request even when nobody is logged in, which is how a first login is
     * detected; otherwise only a logged-in user is refreshed.
     */
    private void requestUserInfo(final boolean being) {
        // Offline calls return without doing anything and leave the cached info as it is.
        if (!isNetworkConnected()) {
            return;
        }
        if ((isLoggedIn() || being) && TextUtils.isEmpty(userInfoRequestId)) {
            userInfoRequestId = new UserInfoReq().execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    userInfoRequestId = null;
                    UserInfoResp it = (UserInfoResp) o;
                    if (it != null) {
                        if (!it.forbidden) {
                            // Login state is taken from the previous cached object before it is
                            // replaced. isEqual can be true only for a user who was already logged
                            // in and whose info did not change.
                            boolean hasLogin = null != userInfo && userInfo.hasLogin;
                            boolean isEqual = hasLogin && it.equals(userInfo);

                            if (null != userInfo) {
                                // The new response inherits the previous hasLogin flag, so
                                // replacing the object does not drop it.
                                it.hasLogin = userInfo.hasLogin;
                            }
                            userInfo = it;

                            // On the first successful fetch the user is marked logged in, saved,
                            // reported and announced with LoginEvent. For example, with no cached
                            // user hasLogin is false, so this branch runs, and isEqual is also
                            // false, so a UserInfoUpdateEvent follows.
                            if (!hasLogin) {
                                if (Logger.isEnabled()) {
                                    log("用户登录 成功! ");
                                }
                                userInfo.hasLogin = true;
                                OwlDataHelper.getInstance().saveUserInfoResp(userInfo);
                                EventReporter2.reportLoginSuccess();
                                EventBus.getDefault().post(new LoginEvent());
                            } else {
                                OwlDataHelper.getInstance().saveUserInfoResp(userInfo);
                            }
                            // Listeners hear only about changes; an identical refresh for a
                            // logged-in user posts nothing.
                            if (!isEqual) {
                                if (Logger.isEnabled()) {
                                    log("用户信息 变化 ! USER_INFO = " + userInfo.toString());
                                }
                                EventBus.getDefault().post(new UserInfoUpdateEvent());
                            }
                        } else {
                            if (Logger.isEnabled()) {
                                log("当前用户被禁用 ! userName = " + it.userName + " ; mid = " + it.memberId);
                            }
                            // A forbidden account is cleared the same way as a logout.
                            clearUserInfo();
                        }
                        if (Logger.isEnabled() && null != userInfo) {
                            log(userInfo.userName + " ; mid = " + userInfo.memberId);
                        }
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    userInfoRequestId = null;
                    // Loads the cache if it was never read, so the 403 check can see a stored
                    // user.
                    userInfo = getUserInfo();
                    // Only a 403 with a known user clears it; other errors keep the cached info.
                    if (i == 403 && userInfo != null) {
                        clearUserInfo();
                    }
                    if (Logger.isEnabled()) {
                        log("用户信息同步失败或登录失败，s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());
                    }
                }
            }, UserInfoResp.class);
        }

    }

    public void initUserInfo() {
        if (isNetworkConnected()) {
            // When online, a forced request picks up a login on the server even without a cached
            // user.
            requestUserInfo(true);
        } else {
            userInfo = getUserInfo();
        }
    }

    public void logout(final LogoutCallback callback) {
        // While a logout is already in flight, this call does nothing and its callback is never
        // invoked.
        if (TextUtils.isEmpty(logoutRequestId)) {
            logoutRequestId = new LogoutReq().execute(new HttpCallback() {
                @Override
                public void onHttpSuccess(String s, Object o) {
                    logoutRequestId = null;
                    LogoutResp it = (LogoutResp) o;
                    // Local info is cleared only when the server reports success; the callback
                    // receives the same status in both cases.
                    if (it.status) {
                        if (Logger.isEnabled()) {
                            log("用户退出 ! result = " + it.status);
                        }
                        clearUserInfo();
                    }
                    if (null != callback) {
                        callback.onResult(it.status);
                    }
                }

                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    logoutRequestId = null;
                    if (Logger.isEnabled()) {
                        log("用户退出 ! result = false s = " + s + " ; i = " + i + " ; httpError = " + httpError);
                    }
                    if (null != callback) {
                        // An error leaves the user logged in locally and reports false.
                        callback.onResult(false);
                    }
                }
            }, LogoutResp.class);
        }
    }

    public interface LogoutCallback {
        void onResult(boolean result);
    }
}
