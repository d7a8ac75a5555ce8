/*
 * Runs the register screen's network steps and SMS resend countdown, reporting back only through
 * RegisterView. checkPhoneNumber asks whether a number is registered, requestAuthCode sends an SMS
 * code and starts a 60-second countdown, and checkAuthCode verifies the digits against the number
 * last stored in phoneNumber. Each request's HttpManager tag is kept in a field while it is in
 * flight and reset to empty in both callbacks. A repeat call for the same value while the tag is
 * set is dropped, and a call with a different value cancels the old tag first. stop cancels every
 * live tag and the countdown.
 */
package com.edu.owlclass.business.usercenter.register;

import android.os.CountDownTimer;

import com.edu.owlclass.data.CheckPhoneNumberResp;
import com.edu.owlclass.data.PhoneReq;
import com.edu.owlclass.data.SmsReq;
import com.edu.owlclass.data.SmsResp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

public class RegisterPresenterImpl implements RegisterPresenter {
    private static final String TAG = "RegisterPresenter";

    private RegisterView view;

    private CountDownTimer countDownTimer;

    /**
     * Shared by all three requests: set by checkPhoneNumber and requestAuthCode, and read by
     * checkAuthCode and by the duplicate checks.
     */
    private String phoneNumber = "";
    /**
     * Empty means no request of that kind is in flight; a non-empty value is the tag returned by
     * execute.
     */
    private String phoneTask = "";
    /**
     * Tag of the latest phone check, kept after phoneTask is reset and sent along with each code
     * request.
     */
    private String lastPhoneTask = "";
    private String authCodeTask = "";
    private String checkCodeTask = "";
    /**
     * Code last sent for checking, compared with new input to drop duplicates.
     */
    private String authCode = "";

    RegisterPresenterImpl(RegisterView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        if (!phoneTask.isEmpty()) {
            HttpManager.getInstance().clearTag(phoneTask);
        }
        if (!authCodeTask.isEmpty()) {
            HttpManager.getInstance().clearTag(authCodeTask);
        }
        if (!checkCodeTask.isEmpty()) {
            HttpManager.getInstance().clearTag(checkCodeTask);
        }
        cancelCountdown();
    }

    @Override
    public void requestAuthCode(String number) {
        if (!authCodeTask.isEmpty()) {
            if (phoneNumber.equals(number)) {
                LogUtils.logError(TAG, "not reqAuthCode the same number: " + phoneNumber);
                return;
            } else {
                LogUtils.logWarning(TAG, "cancel reqAuthCode number: " + phoneNumber);

                HttpManager.getInstance().clearTag(authCodeTask);
            }
        }

        phoneNumber = number;
        LogUtils.logInfo(TAG, "start reqAuthCode phoneNumber: " + phoneNumber);
        // The countdown starts before the request goes out; errors and failure statuses cancel it
        // so the resend link is usable again at once.
        startCountdown(60);
        SmsReq.GetCodeParams params = new SmsReq.GetCodeParams(lastPhoneTask, number);
        authCodeTask = new SmsReq(params).execute(new HttpCallback() {
            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                authCodeTask = "";
                LogUtils.logInfo(TAG, "reqAuthCode onHttpError: " + code);
                view.showError("网络开小差了(" + code + ")，请重试");
                cancelCountdown();
            }

            @Override
            public void onHttpSuccess(String tag, Object data) {
                authCodeTask = "";
                SmsResp resp = (SmsResp)data;
                LogUtils.logInfo(TAG, "reqAuthCode onHttpSuccess: " + resp);
                // Status 1 keeps the countdown running, -1 and -2 show an error and end it, and
                // any other status does nothing.
                switch (resp.status) {
                    case 1:
                        LogUtils.logInfo(TAG, "get authCode success");
                        break;

                    case -1:
                        view.showError("获取验证码失败，请重试");
                        cancelCountdown();
                        break;

                    case -2:
                        view.showError("次数已用完");
                        cancelCountdown();
                        break;

                    default:
                        break;
                }
            }
        }, SmsResp.class);
    }

    @Override
    public void checkPhoneNumber(String number) {
        if (!phoneTask.isEmpty()) {
            if (phoneNumber.equals(number)) {
                LogUtils.logError(TAG, "not req the same number: " + phoneNumber);
                return;
            } else {
                LogUtils.logWarning(TAG, "cancelRequest number: " + phoneNumber);
                HttpManager.getInstance().clearTag(phoneTask);
            }
        }

        phoneNumber = number;
        LogUtils.logInfo(TAG, "start req number: " + phoneNumber);
        phoneTask = new PhoneReq(number).execute(new HttpCallback() {
            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                phoneTask = "";
                LogUtils.logWarning(TAG, "PhoneReq onHttpError: " + code);
                view.showError("网络开小差了：" + code);
            }

            @Override
            public void onHttpSuccess(String tag, Object data) {
                phoneTask = "";
                CheckPhoneNumberResp resp = (CheckPhoneNumberResp)data;
                LogUtils.logInfo(TAG, "PhoneReq onHttpSuccess: " + resp);
                // Status -1 means unregistered and brings up the QR panel with resp.qrUrl, 1 means
                // registered, and anything else is shown as an unknown error with its status.
                switch (resp.status) {
                    case -1:
                        view.onPhoneNotRegistered(number, resp.qrUrl);
                        break;

                    case 1:
                        view.onPhoneRegistered(number);
                        break;

                    default:
                        view.showError("未知错误：" + resp.status);
                        break;
                }
            }
        }, CheckPhoneNumberResp.class);

        // Runs right after execute returns, so lastPhoneTask holds this request's tag even after a
        // callback empties phoneTask.
        lastPhoneTask = phoneTask;
    }

    private void startCountdown(int totalSeconds) {
        if (countDownTimer == null) {
            // The timer is created once and restarted for each request. The extra 120 ms keeps the
            // first tick, which fires at start, at 60 rather than 59: 60120 / 1000 = 60.
            countDownTimer = new CountDownTimer((totalSeconds * 1000) + 120, 1000) {
                @Override
                public void onFinish() {
                    LogUtils.logInfo(TAG, "onFinish");
                    view.onCountdownTick(0);
                }

                @Override
                public void onTick(long remainSeconds) {
                    LogUtils.logInfo(TAG, "onTick: " + remainSeconds);
                    // The argument is milliseconds left, so it is divided by 1000 before reaching
                    // the view.
                    view.onCountdownTick((int)(remainSeconds / 1000));
                }
            };
        }

        countDownTimer.cancel();
        countDownTimer.start();
    }

    // Stops the timer and resets the countdown display through onFinish.
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Sending 0 to the view sets the activity's tag to 0, so its resend link requests
            // again instead of asking the user to wait.
            countDownTimer.onFinish();
        }
    }

    @Override
    public void checkAuthCode(String code) {
        if (!checkCodeTask.isEmpty()) {
            if (authCode.equals(code)) {
                LogUtils.logError(TAG, "not req check the same authCode");
                return;
            } else {
                HttpManager.getInstance().clearTag(checkCodeTask);
                LogUtils.logWarning(TAG, "cancel checkCodeTask authCode");
            }
        }

        LogUtils.logInfo(TAG, "start checkCodeTask");
        this.authCode = code;
        SmsReq.CheckCodeParams params = new SmsReq.CheckCodeParams(code, phoneNumber);
        // Set to true before sending and back to false only for statuses -1 and -2; a network
        // error or a success leaves it true.
        EventReporter2.setQrLoginReported(true);
        checkCodeTask = new SmsReq(params).execute(new HttpCallback() {
            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                checkCodeTask = "";
                LogUtils.logInfo(TAG, "checkCodeTask onHttpError: " + code);
                view.showError("网络开小差了(" + code + ")，请重试");
            }

            @Override
            public void onHttpSuccess(String tag, Object data) {
                checkCodeTask = "";
                SmsResp resp = (SmsResp)data;
                LogUtils.logInfo(TAG, "checkCodeTask onHttpSuccess: " + resp);
                switch (resp.status) {
                    // Only status 2 counts as verified here, unlike the send request, where 1 is
                    // success.
                    case 2:
                        view.onCodeVerified();
                        break;

                    case -1:
                        EventReporter2.setQrLoginReported(false);
                        view.showError("校验验证码失败，请重试");
                        break;

                    case -2:
                        EventReporter2.setQrLoginReported(false);
                        view.showError("次数已用完");
                        break;

                    default:
                        break;
                }
            }
        }, SmsResp.class);
    }
}
