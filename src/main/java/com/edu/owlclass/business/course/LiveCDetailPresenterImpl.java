/*
 * Sends live-course requests for the detail screen and hands the results to the view it was built
 * with. A course detail request carries the signed-in member id, or -1 when there is no user.
 * Sign-up lets only one request run at a time and reports success or failure, with a message, to
 * the view.
 */
package com.edu.owlclass.business.course;

import android.text.TextUtils;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.LiveCourseDetailReq;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.data.SignUpReq;
import com.edu.owlclass.data.SignUpResp;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

public class LiveCDetailPresenterImpl implements LiveCDetailPresenter {
    LiveCDetailView view;

    /**
     * Registers itself on the view at construction, so the view holds this presenter before any
     * request is made.
     */
    public LiveCDetailPresenterImpl(LiveCDetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
    }

    @Override
    public void requestCourseDetail(int cid) {
        // Stays -1 when UserManager has no user info, and the detail request is still sent with
        // it.
        int uid = -1;
        if (UserManager.getInstance().getUserInfo() != null) {
            uid = UserManager.getInstance().getUserInfo().memberId;
        }
        logMessage("doLiveCourseDetailReq ! memberId = " + uid + " ; cid = " + cid);

        new LiveCourseDetailReq(uid, cid).execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                // Errors are only logged, and the view is not told, so it keeps whatever it showed
                // before.
                logMessage("s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                // The cast relies on LiveCourseDetailResp.class being passed to execute as the
                // response type.
                LiveCourseDetailResp resp = (LiveCourseDetailResp) o;
                logMessage("LiveCourseDetailResp = " + resp.toString());
                view.showCourseDetail(resp);
            }
        }, LiveCourseDetailResp.class);
    }

    /**
     * Tag returned by the running sign-up request. It is non-empty while a request is in flight
     * and null again once either callback has run.
     */
    String signUpTag;

    @Override
    public void signUp(int cid) {
        // Ignores non-positive course ids and any call made while a sign-up is pending, so
        // repeated presses send one request.
        if (cid > 0 && TextUtils.isEmpty(signUpTag)) {
            SignUpReq tag = new SignUpReq(cid, 1);
            signUpTag = tag.execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    // Cleared first so that the user can sign up again after a failure.
                    signUpTag = null;
                    logMessage("s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());
                    view.showSignUpResult(false, "网络开小差了，请稍后重试");
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    signUpTag = null;
                    SignUpResp resp = (SignUpResp) o;
                    // Only status 1 counts as success; any other status, for example 0, reports
                    // failure with the second message.
                    view.showSignUpResult(resp.status == 1, resp.status == 1 ? "已报名成功，请记得准时听课哦" : "名额已满，报名失败");
                }
            }, SignUpResp.class);
        }
    }

    private void logMessage(String msg) {
        LogUtils.logInfo("LiveCDetailPresenter", msg);
    }

}
