/*
 * Drives the user-info page. On start it registers for login, logout and user-info events, renders
 * cached user info and asks UserManager to refresh. Every render goes through showLoggedInState or
 * showLoggedOutState, which use loadState to skip repeating the same layout and then fetch the VIP
 * list or the login QR code. Pending requests are tracked by the tag strings that execute returns,
 * so stop can cancel them through HttpManager.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import android.support.annotation.NonNull;

import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.data.OrderListReq;
import com.edu.owlclass.data.OrderListResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class UserInfoPresenterImpl implements UserInfoPresenter {

    private UserInfoView view;
    /**
     * Tag of the in-flight QR request; while it is non-null a second request is not made, and both
     * callbacks clear it.
     */
    private String loginRequest;
    private String orderRequest;
    /**
     * QR URL cached between logged-out renders; cleared on login so the next logout fetches a new
     * code.
     */
    private String qrcodeUrl;
    // 0: nothing shown yet, 1: user info shown, 2: logged-out view shown
    private int loadState = 0;

    UserInfoPresenterImpl(UserInfoView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    private void loadLoginQr() {
        // A cached code is reused without a request or a loading view.
        if (qrcodeUrl != null) {
            view.showQrcode(qrcodeUrl);
            return;
        }

        if (loginRequest != null) return;

        view.showLoading();
        loginRequest = new LoginReq().execute(new HttpCallback() {
            @Override
            public void onHttpError(String requestUrl, int statusCode, HttpError error) {
                // Cleared on failure, so the next logged-out render retries the request.
                loginRequest = null;
                qrcodeUrl = null;
                view.hideLoading();
                view.showToast("获取登录二维码失败, 请稍后再试");
            }

            @Override
            public void onHttpSuccess(String requestUrl, Object result) {
                loginRequest = null;
                view.hideLoading();
                LoginResp resp = (LoginResp) result;
                qrcodeUrl = resp.qr;
                view.showQrcode(resp.qr);
            }
        }, LoginResp.class);
    }

    private void refreshUserInfo() {
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            showLoggedInState(userInfo);
        } else {
            showLoggedOutState();
        }
    }

    @Override
    public void logout() {
        // On success the view switches to the logged-out layout, which also closes the confirm
        // dialog; on failure only a toast is shown.
        UserManager.getInstance().logout((success) -> {
            if (success) {
                showLoggedOutState();
            } else {
                view.showToast("退出失败，请稍后重试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        refreshUserInfo();
        EventReporter2.reportQrLoginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogoutEvent(LogoutEvent event) {
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoUpdateEvent(UserInfoUpdateEvent event) {
        // The state is reset so showLoggedInState renders again even if the logged-in layout is
        // already up, picking up the changed fields.
        loadState = 0;
        refreshUserInfo();
    }

    @Override
    public void start() {
        EventBus.getDefault().register(this);
        // Renders cached info at once, then asks UserManager for a fresh copy.
        refreshUserInfo();
        UserManager.getInstance().refreshUserInfo();
    }

    @Override
    public void stop() {
        // Reset so the next start renders again instead of being skipped by the loadState guard.
        loadState = 0;

        cancelRequest(loginRequest);
        cancelRequest(orderRequest);
        loginRequest = null;
        orderRequest = null;

        EventBus.getDefault().unregister(this);
    }

    private void loadVipList() {
        // Cancels any earlier list request so only the latest response reaches the view.
        cancelRequest(orderRequest);
        orderRequest = OrderListReq.query().execute(new HttpCallback() {
            @Override
            public void onHttpError(String requestUrl, int statusCode, HttpError error) {
                // Errors yield an empty list, which hides the grid rather than leaving it stale.
                view.showVipList(new ArrayList<>());
            }

            @Override
            public void onHttpSuccess(String requestUrl, Object result) {
                // Results of an unexpected type are dropped without calling showVipList.
                if (!(result instanceof OrderListResp)) {
                    return;
                }

                OrderListResp resp = (OrderListResp) result;
                if (resp.getVipList() != null) {
                    view.showVipList(resp.getVipList());
                } else {
                    view.showVipList(new ArrayList<>());
                }
            }
        }, OrderListResp.class);
    }

    private void showLoggedOutState() {
        // Guards against repeat renders: a logout event after a successful logout() finds state 2
        // and does nothing.
        if (loadState == 2) return;
        loadState = 2;
        view.showLoggedOut();
        loadLoginQr();
    }

    private void showLoggedInState(@NonNull UserInfoResp userInfo) {
        if (loadState == 1) return;
        loadState = 1;

        qrcodeUrl = null;
        /*
         * refresh ui data
         */
        view.showUserInfo(
                userInfo.name,
                userInfo.userName,
                userInfo.phoneNumber,
                userInfo.pic,
                userInfo.status,
                userInfo.expire
        );

        /*
         * refresh vip list
         */
        loadVipList();
    }

    private void cancelRequest(String url) {
        if (url != null) {
            HttpManager.getInstance().clearTag(url);
        }
    }

}
