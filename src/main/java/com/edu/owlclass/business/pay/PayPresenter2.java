/*
 * Drives a payment screen: loadMeals fetches the price cards into the shared cards list,
 * loadQrCode requests a payment QR code for one card and stores it on that card, and checkQrStatus
 * asks for the status of every card's code in one request. Check results update the card models,
 * and isQrLoaded then re-renders the selected card and schedules refreshRunnable to request a new
 * code once the current one expires. The cards list must be loaded before loadQrCode, isQrLoaded
 * or checkQrStatus runs, because each indexes or iterates it. A PayStatusEvent triggers a status
 * check, a login event reinitialises the page, and stop removes the pending refresh and clears
 * every request tag.
 */
package com.edu.owlclass.business.pay;

import android.os.Handler;

import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.business.pay.model.QRCodeModel;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.data.PayQrReq;
import com.edu.owlclass.data.PayQrResp;
import com.edu.owlclass.data.PriceinfoReq;
import com.edu.owlclass.data.PriceinfoResp;
import com.edu.owlclass.data.QrCheck2Req;
import com.edu.owlclass.data.QrCheck2Resp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PayPresenter2 implements PayPresenter, HttpCallback {

    private static final String TAG = "PayPresenter";

    private PayView view;

    private Handler handler;
    /**
     * Task ids of the latest request of each kind; a new request clears the previous tag of its
     * kind, and stop clears all of them.
     */
    private String mPayQrTaskId = "";
    private String mQrCheckTaskId = "";
    private String mPriceTaskId = "";

    private int pollInterval;
    private List<CardModel> cards;
    private String loginTaskId;
    /**
     * Index into cards of the card on screen; asynchronous responses compare their position with
     * it to drop results for cards no longer shown, and a successful payment check moves it to the
     * paid card.
     */
    private int selectedIndex;
    private int productType;
    private int productId;

    //时间到了，刷新二维码
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the product ids stored by the last loadQrCode and the index selected when it
            // fires, so it refreshes whichever card is on screen at that moment, not the card that
            // scheduled it.
            loadQrCode(productId, productType, selectedIndex);
        }
    };

    public PayPresenter2(PayView view) {
        // new Handler() binds to the Looper of the constructing thread, so the presenter must be
        // built on a thread that has one, normally the main thread.
        handler = new Handler();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Subscribe
    public void doQrCheck2Req(PayStatusEvent payStatusEvent) {
        checkQrStatus();
    }

    @Override
    public void requestLogin() {
        loginTaskId = new LoginReq().execute(this, LoginResp.class);
    }

    @Override
    public void onHttpError(String taskId, int errorCode, HttpError error) {

        LogUtils.logInfo(TAG, "onHttpError code = " + errorCode);
        // Only the login request uses this presenter as its callback, so only login failures reach
        // this method and hide loading.
        if (taskId.equals(loginTaskId)) {
            view.showLoading(false);
        }
    }

    @Override
    public void onHttpSuccess(String taskId, Object data) {
        LogUtils.logInfo(TAG, "taskId = " + taskId + ", qrCheckTaskId = " +mQrCheckTaskId + ", payQrTaskId = " + mPayQrTaskId);
        if (taskId.equals(loginTaskId)) {
            LoginResp loginResp = (LoginResp) data;
            // The login response carries its own QR code, shown in the same view slot as payment
            // codes.
            view.showQrCode(loginResp.qr);
        }
    }

    @Override
    public void start() {

    }

    /**
     * 监听User变化
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent loginEvent) {

        UserInfoResp resp = UserManager.getInstance().getUserInfo();
        // A null user profile after a login event is treated as a banned account, so the page is
        // not initialised.
        if (resp == null) {//用户被封号,登录成功也不允许
            view.showPayStatus("账户被禁用，请联系客服");
        } else {//正常
            EventReporter2.reportLoginSuccess();
            view.initPage();
        }
    }

    @Override
    public void stop() {
        // The pending refresh is removed first so refreshRunnable cannot start a new QR request
        // after the tags are cleared.
        handler.removeCallbacks(refreshRunnable);

        HttpManager.getInstance().clearTag(loginTaskId);
        HttpManager.getInstance().clearTag(mPriceTaskId);
        HttpManager.getInstance().clearTag(mPayQrTaskId);
        HttpManager.getInstance().clearTag(mQrCheckTaskId);
    }


    @Override
    public boolean isQrLoaded(int selectedIndex) {
        view.showStatus(false, "");
        CardModel cardModel = cards.get(selectedIndex);
        if (cardModel == null) {
            return false;
        }
        this.selectedIndex = selectedIndex;
        view.showMessage(cardModel.desc);
        if (cardModel.qrCodeModel != null) {
            view.showQrCode(cardModel.qrCodeModel.qrUrl);
            dispatchQrStatus(cardModel);

            // A live code is rescheduled for its remaining lifetime: a code with expire 120
            // created at second 1000 and shown again at second 1030 gets a refresh 90 × 1000 =
            // 90000 ms later.
            if (!cardModel.qrCodeModel.isExpired()) {
                handler.removeCallbacks(refreshRunnable);
                LogUtils.logInfo(TAG, "二维码超时：" + cardModel.qrCodeModel.getCurrentExpire());
                // A scanned code is not replaced, so the payer's scan stays on a live code; a paid code is not replaced either.
                if (!QRCodeModel.STATE_SCANNED.equals(cardModel.qrCodeModel.status)
                        && !QRCodeModel.STATE_SUCCESS.equals(cardModel.qrCodeModel.status)) {
                    handler.postDelayed(refreshRunnable, cardModel.qrCodeModel.getCurrentExpire() * 1000);
                }
            } else if (QRCodeModel.STATE_PENDING.equals(cardModel.qrCodeModel.status)) {
                handler.removeCallbacks(refreshRunnable);
                handler.post(refreshRunnable);
            }
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void loadMeals(int productId, int productType) {
        // Each success replaces cards wholesale, so QR models on earlier cards are dropped; errors
        // are ignored and leave the old list in place.
        mPriceTaskId = new PriceinfoReq(productId, productType).execute(new HttpCallback() {
            @Override
            public void onHttpError(String taskId, int errorCode, HttpError error) {

            }

            @Override
            public void onHttpSuccess(String taskId, Object data) {
                PriceinfoResp priceinfoResp = (PriceinfoResp) data;
                cards = CardModel.createFromResp(priceinfoResp);
                view.showMeals(cards);
            }
        }, PriceinfoResp.class);
    }

    @Override
    public void loadQrCode(int productId, int productType, final int position) {
        // Stored for refreshRunnable, which reloads with these ids later.
        this.productType = productType;
        this.productId = productId;
        int cardId = cards.get(position).cardId;
        // Clearing the previous QR request tag before the new one is issued aims to keep only the
        // latest request's callback acting on the screen.
        HttpManager.getInstance().clearTag(mPayQrTaskId);
        mPayQrTaskId = new PayQrReq(this.productId, productType, cardId).execute(new HttpCallback() {
            @Override
            public void onHttpError(String taskId, int errorCode, HttpError error) {
                view.showLoading(false);
                LogUtils.logInfo(TAG, "onHttpError code = " + errorCode);
            }

            @Override
            public void onHttpSuccess(String taskId, Object data) {
                view.showLoading(false);
                PayQrResp payQrResp = (PayQrResp) data;
                LogUtils.logInfo(TAG, "payQrTaskId resp = " + payQrResp);

                if (payQrResp.code == 0) {
                    LogUtils.logInfo(TAG, "dealPayQr 0,成功：resp.qr = " + payQrResp.qr);
                    //更新二维码信息
                    CardModel cardModel = cards.get(position);
                    if (cardModel != null) {
                        // creatFromResp yields null when the response lacks qr or qrId, which
                        // leaves this card without a code.
                        cardModel.qrCodeModel = QRCodeModel.creatFromResp(payQrResp);
                    }
                    if (selectedIndex != position) {
                        return;
                    }

                    pollInterval = payQrResp.interval * 1000;
                    view.showStatus(false, "");
                    //二维码
                    view.showQrCode(payQrResp.qr);
                    handler.removeCallbacks(refreshRunnable);
                    // expire is in seconds; an expire of 120 schedules the refresh 120000 ms
                    // later.
                    handler.postDelayed(refreshRunnable, payQrResp.expire * 1000);

                    //检测二维码状态
                    checkQrStatus();
                } else {
                    // Error codes for a card that is no longer selected are dropped so they do not
                    // overwrite the current card's status.
                    if (selectedIndex != position) {
                        return;
                    }
                    dealPayQrError(payQrResp.code);
                }
            }
        }, PayQrResp.class);
    }

    //检测二维码状态
    private void checkQrStatus() {
        // Sends the ids of all cards' codes in one request, so a single check updates every card;
        // with no codes loaded the list is empty.
        HttpManager.getInstance().clearTag(mQrCheckTaskId);
        List<String> qrIds = new ArrayList<>();
        for (CardModel cardModel : cards) {
            if (cardModel.qrCodeModel != null) {
                qrIds.add(cardModel.qrCodeModel.qrId);
            }
        }
        mQrCheckTaskId = new QrCheck2Req(qrIds).execute(new HttpCallback() {
            @Override
            public void onHttpError(String taskId, int errorCode, HttpError error) {

            }

            @Override
            public void onHttpSuccess(String taskId, Object data) {
                QrCheck2Resp qrCheck2Resp = (QrCheck2Resp) data;
                if (qrCheck2Resp.list != null) {
                    updateQrModels(qrCheck2Resp);
                    // Scrolls to selectedIndex after the update, which may now point at a card
                    // whose payment succeeded.
                    view.scrollToMeal(selectedIndex);
                    // Re-renders the selected card with its new status, which also reschedules or
                    // cancels the refresh timer.
                    isQrLoaded(selectedIndex);
                }
            }
        }, QrCheck2Resp.class);

    }

    /**
     * Applies each result to the first card whose code id matches, then stops searching for that
     * result.
     */
    private void updateQrModels(QrCheck2Resp qrCheck2Resp) {
        for (QrCheck2Resp.QrCheckResult qrCheckResult : qrCheck2Resp.list) {
            for (CardModel cardModel : cards) {
                if (cardModel.qrCodeModel != null && cardModel.qrCodeModel.qrId.equals(qrCheckResult.qrId)) {
                    //更新
                    if (qrCheckResult.status.equals(QRCodeModel.STATE_SUCCESS)) {
                        // A successful payment moves the selection to the paid card so the
                        // following re-render shows its success.
                        selectedIndex = cards.indexOf(cardModel);
                    }
                    cardModel.qrCodeModel.payType = qrCheckResult.type;
                    // A scanned code is not downgraded to expire by a check result; every other
                    // change applies, e.g. local qrcode plus result expire stays qrcode, while
                    // local qrcode plus result success becomes success.
                    if (!QRCodeModel.STATE_SCANNED.equals(cardModel.qrCodeModel.status) || !QRCodeModel.STATE_EXPIRE.equals(qrCheckResult.status)) {
                        cardModel.qrCodeModel.status = qrCheckResult.status;
                    }

                    LogUtils.logInfo("updateQrCodeModel","CardModel: " +cardModel.qrCodeModel.toString());
                    LogUtils.logInfo("updateQrCodeModel","QrCheckResult: " +qrCheckResult.toString());
                    break;
                }
            }
        }
    }


    /**
     * 处理创建二维码的异常状态码
     *
     * @param errorCode code
     */
    private void dealPayQrError(int errorCode) {
        // Only the listed codes have handling; any other code leaves the screen unchanged apart
        // from the loading indicator already hidden by the caller.
        switch (errorCode) {

            case 1001://请求参数错误
                LogUtils.logInfo(TAG, "dealPayQr 1001,请求参数错误");
                view.showStatus(true, "请求参数错误，请返回重试");

                break;
            case 1002://账号被禁用
                LogUtils.logInfo(TAG, "dealPayQr 1002,账号被禁用");
                view.showStatus(true, "账号被禁用，请联系客服");

                break;

            case 2001://课程不存在
                LogUtils.logInfo(TAG, "dealPayQr 2001,课程不存在");
                view.showStatus(true, "已下架");
                // Informs other subscribers that this product type can no longer be bought, with 2
                // as the event's second argument.
                EventBus.getDefault().post(new BuyEvent(productType, 2));
                break;

            case 2002://课程已购买
                LogUtils.logInfo(TAG, "dealPayQr 2002,课程已购买且没过期");
                // The product is already owned, so success is shown without pay type, name or
                // price.
                view.showPaySuccess(true, "", "", 0);
                break;

            case 3001://未登录
                LogUtils.logInfo(TAG, "dealPayQr 3001,未登录");
                // An unauthenticated user gets a login QR code instead of a payment code.
                requestLogin();
                break;

            case 4001:
            case 4002://套餐已下架
                LogUtils.logInfo(TAG, "dealPayQr 4002,套餐已下架, 4001,套餐不存在");
                view.showStatus(true, "已下架");
                EventBus.getDefault().post(new BuyEvent(productType, 2));
                break;

            case 4003:
                LogUtils.logInfo(TAG, "dealPayQr 4003,套餐免费");
                view.showStatus(true, "4003，套餐免费");
                break;
        }
    }


    /**
     * Maps the selected card's status string to a numeric state, then updates the view and refresh
     * timer for it; an unknown status maps to -1 and changes nothing.
     */
    private void dispatchQrStatus(CardModel cardModel) {

        String qrCodeStatus = cardModel.qrCodeModel.status;
        //单纯的状态
        final int state;
        switch (qrCodeStatus) {
            case QRCodeModel.STATE_PENDING:
                state = 0;
                break;
            case QRCodeModel.STATE_SUCCESS:
                state = 2;

                break;
            case QRCodeModel.STATE_EXPIRE:
                state = 4;
                break;
            case QRCodeModel.STATE_FAIL:
                state = 3;

                break;
            case QRCodeModel.STATE_SCANNED:
                state = 1;

                break;
            default:
                state = -1;
                break;
        }

        //状态
        switch (state) {
            case 0://待扫码
                LogUtils.logInfo(TAG, "qrCheckTaskId 待扫码, mQrId = " + cardModel.qrCodeModel.qrId);
                view.showStatus(false, "");
                break;

            case 1://已扫码
                LogUtils.logInfo(TAG, "qrCheckTaskId 已扫码, mQrId = " + cardModel.qrCodeModel.qrId);
                // A scanned code must not be swapped out while the payer is completing payment, so
                // its refresh is cancelled.
                handler.removeCallbacks(refreshRunnable);
                view.showStatus(true, "已扫码");
                break;
            case 2://支付成功
                LogUtils.logInfo(TAG, "qrCheckTaskId 支付成功, mQrId = " + cardModel.qrCodeModel.qrId);
                handler.removeCallbacks(refreshRunnable);
                view.showPaySuccess(false, cardModel.qrCodeModel.payType, cardModel.name, cardModel.price);
                break;

            case 3://支付失败
                LogUtils.logInfo(TAG, "qrCheckTaskId 支付失败, mQrId = " + cardModel.qrCodeModel.qrId);
                handler.removeCallbacks(refreshRunnable);
                view.showStatus(true, "支付失败，请返回重试");
                break;

            case 4: //已过期
                LogUtils.logInfo(TAG, "qrCheckTaskId 已过期, mQrId = " + cardModel.qrCodeModel.qrId);
                // An expired code is replaced immediately rather than after a delay.
                handler.post(refreshRunnable);
                view.showStatus(false, "");
                break;
            default:
                break;
        }
    }
}
