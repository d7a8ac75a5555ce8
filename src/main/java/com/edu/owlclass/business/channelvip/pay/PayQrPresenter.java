/*
 * Drives a QR-code payment screen through the PayQrView it is given. requestPayQr asks the server
 * for a pay QR for this channel, course and card. On success it stores the QR in
 * cardModel.qrCodeModel, shows it, schedules refreshRunnable to run after the server's expiry
 * time, and checks the QR status at once. Status checks run after each fetch and on every
 * PayStatusEvent; handleQrStatus turns each status into a view message, a refresh, or a stop of
 * the refresh loop. Non-zero fetch codes go to handleErrorCode, and code 3001 switches to a login
 * QR. cancelTasks stops the refresh loop and clears all three request tags.
 */
package com.edu.owlclass.business.channelvip.pay;

import android.os.Handler;

import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.business.pay.model.QRCodeModel;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.data.PayQrReq;
import com.edu.owlclass.data.PayQrResp;
import com.edu.owlclass.data.QrCheckReq;
import com.edu.owlclass.data.QrCheckResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

@Deprecated
public class PayQrPresenter implements PayQrContract {

    /**
     * Ids returned by execute, kept so HttpManager.clearTag can drop the matching request;
     * cancelTasks clears all three.
     */
    private String loginTaskId;
    private String payQrTaskId;
    private String qrCheckTaskId;
    private final int courseId;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the presenter; every QR refresh runs there.
     */
    private Handler handler = new Handler();
    PayQrView view;
    CardModel cardModel;
    private final int channelId;

    /**
     * Fetches a fresh QR. It is posted with a delay of the server's expire seconds, and posted at
     * once when a check reports "expire".
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestPayQr();
        }
    };

    /**
     * channelId and courseId are fixed for the presenter's life and go into every PayQrReq.
     */
    public PayQrPresenter(PayQrView view, CardModel card, int channelId, String from, int courseId) {
        this.view = view;
        this.channelId = channelId;
        this.courseId = courseId;
        cardModel = card;
    }

    /**
     * Does nothing until a QR has been fetched into cardModel. Request errors are ignored, so a
     * failed check leaves the last status in place.
     */
    private void checkQrStatus() {
        if (cardModel == null || cardModel.qrCodeModel == null) {
            return;
        }
        qrCheckTaskId = new QrCheckReq(cardModel.qrCodeModel.qrId).execute(new HttpCallback() {
            @Override
            public void onHttpError(String url, int errorCode, HttpError error) {
            }

            @Override
            public void onHttpSuccess(String url, Object response) {
                QrCheckResp resp = (QrCheckResp) response;
                cardModel.qrCodeModel.payType = resp.type;
                // A scanned code keeps its state even when the server reports it as expired
                if (!"qrcode".equals(cardModel.qrCodeModel.status) || !"expire".equals(resp.status)) {
                    cardModel.qrCodeModel.status = resp.status;
                }
                // Runs for every check result, even when the status did not change, so the view
                // message is reapplied each time.
                handleQrStatus(cardModel);
                LogUtils.logInfo("updateQrCodeModel", "CardModel: " + cardModel.qrCodeModel.toString());
                LogUtils.logInfo("updateQrCodeModel", "QrCheckResult: " + resp.toString());
            }
        }, QrCheckResp.class);
    }

    @Subscribe
    public void doQrCheck2Req(PayStatusEvent event) {
        checkQrStatus();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        // A null user info after login is treated as a disabled account. Otherwise the login is
        // reported and the view reloads the card state.
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            view.showToast("账户被禁用，请联系客服");
        } else {
            EventReporter2.reportLoginSuccess();
            view.refreshCardState();
        }
    }

    public void requestPayQr() {
        // Uses the previous payQrTaskId before it is replaced by the new request's id.
        HttpManager.getInstance().clearTag(payQrTaskId);
        payQrTaskId = new PayQrReq(channelId, courseId, cardModel.cardId).execute(new HttpCallback() {
            @Override
            public void onHttpError(String url, int errorCode, HttpError error) {
                view.setLoading(false);
                LogUtils.logInfo("PayQrPresenter", "onHttpError code = " + errorCode);
            }

            @Override
            public void onHttpSuccess(String url, Object response) {
                view.setLoading(false);
                PayQrResp resp = (PayQrResp) response;
                LogUtils.logInfo("PayQrPresenter", "payQrTaskId resp = " + resp);
                int code = resp.code;
                // Only code 0 means a QR was issued; every other code is sent to handleErrorCode.
                if (code == 0) {
                    LogUtils.logInfo("PayQrPresenter", "dealPayQr 0,成功：resp.qr = " + resp.qr);
                    if (null != cardModel) {
                        cardModel.qrCodeModel = QRCodeModel.creatFromResp(resp);
                    }
                    view.showMessage(false, "");
                    view.showQrCode(resp.qr);
                    // Removing the callback before posting keeps a single pending refresh.
                    // Example: expire 120 gives a refresh 120000 ms later.
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, resp.expire * 1000L);
                    // An immediate check picks up the new QR's initial status.
                    checkQrStatus();
                } else {
                    handleErrorCode(code);
                }
            }
        }, PayQrResp.class);
    }


    /**
     * Stops the refresh loop and clears the login, QR and check request tags together.
     */
    public void cancelTasks() {
        handler.removeCallbacks(refreshRunnable);
        HttpManager.getInstance().clearTag(loginTaskId);
        HttpManager.getInstance().clearTag(payQrTaskId);
        HttpManager.getInstance().clearTag(qrCheckTaskId);
    }

    /**
     * Shows the login QR through the same view method as the pay QR. Login errors are ignored.
     */
    public void requestLogin() {
        loginTaskId = new LoginReq().execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String url, int errorCode, HttpError error) {
                    }

                    @Override
                    public void onHttpSuccess(String url, Object response) {
                        LoginResp resp = (LoginResp) response;
                        view.showQrCode(resp.qr);
                    }
                }
                , LoginResp.class);
    }

    /**
     * Maps server result codes to view reactions. A code not listed here leaves the view as it is,
     * apart from the loading state already cleared.
     */
    private void handleErrorCode(int code) {
        switch (code) {
            case 1001:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 1001,请求参数错误");
                view.showMessage(true, "请求参数错误，请返回重试");
                break;

            case 1002:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 1002,账号被禁用");
                view.showMessage(true, "账号被禁用，请联系客服");
                break;

            // A missing course, a missing or withdrawn package (4001 and 4002), and 6001 all show
            // the same message and post BuyEvent(courseId, 2).
            case 2001:

                LogUtils.logInfo("PayQrPresenter", "dealPayQr 2001,课程不存在");
                view.showMessage(true, "已下架");
                EventBus.getDefault().post(new BuyEvent(courseId, 2));
                break;

            // For an already-bought item, showPaySuccess is called with needRefresh true, empty
            // type and name, and price 0.
            case 2002:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 2002,课程已购买且没过期");
                view.showPaySuccess(true, "", "", 0);
                break;

            // When the user is not logged in, a login QR replaces the pay QR.
            case 3001:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 3001,未登录");
                requestLogin();
                break;

            case 4001:
            case 4002:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 4002,套餐已下架, 4001,套餐不存在");
                view.showMessage(true, "已下架");
                EventBus.getDefault().post(new BuyEvent(courseId, 2));
                break;

            case 4003:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 4003,套餐免费");
                view.showMessage(true, "4003，套餐免费");

                break;

            case 6001:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 6001,已下架");
                view.showMessage(true, "已下架");
                EventBus.getDefault().post(new BuyEvent(courseId, 2));
                break;

            case 6004:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 6004,频道会员未配置价格");
                view.showMessage(true, "频道会员未配置价格");

                break;


            case 6002:
                LogUtils.logInfo("PayQrPresenter", "dealPayQr 6002,已购买且没过期");
                view.showPaySuccess(true, "", "", 0);
                break;
        }
    }

    /**
     * The status must be non-null, because a switch on a null String throws NullPointerException.
     * Unknown values fall to the default case and change nothing.
     */
    private void handleQrStatus(CardModel cardModel) {
        switch (cardModel.qrCodeModel.status) {
            case "pending":
                //待扫码
                LogUtils.logInfo("PayQrPresenter", "qrCheckTaskId 待扫码, mQrId = " + cardModel.qrCodeModel.qrId);
                view.showMessage(false, "");
                break;

            case "expire":
                LogUtils.logInfo("PayQrPresenter", "qrCheckTaskId 已过期, mQrId = " + cardModel.qrCodeModel.qrId);
                // Posting refreshRunnable at once refetches the QR instead of waiting for the
                // scheduled delay.
                handler.post(refreshRunnable);
                view.showMessage(false, "");
                break;

            case "qrcode":
                //已扫码
                LogUtils.logInfo("PayQrPresenter", "qrCheckTaskId 已扫码, mQrId = " + cardModel.qrCodeModel.qrId);
                // A scanned code stops the auto-refresh, so the code on screen stays the one being
                // paid.
                handler.removeCallbacks(refreshRunnable);
                view.showMessage(true, "已扫码");
                break;

            case "fail":
                //支付失败
                LogUtils.logInfo("PayQrPresenter", "qrCheckTaskId 支付失败, mQrId = " + cardModel.qrCodeModel.qrId);
                handler.removeCallbacks(refreshRunnable);
                view.showMessage(true, "支付失败，请返回重试");
                break;

            case "success":
                //支付成功
                LogUtils.logInfo("PayQrPresenter", "qrCheckTaskId 支付成功, mQrId = " + cardModel.qrCodeModel.qrId);
                handler.removeCallbacks(refreshRunnable);
                // On success, payType comes from the latest check, while name and price come from
                // the card.
                view.showPaySuccess(false, cardModel.qrCodeModel.payType, cardModel.name, cardModel.price);
                break;
            default:break;
        }
    }
}
