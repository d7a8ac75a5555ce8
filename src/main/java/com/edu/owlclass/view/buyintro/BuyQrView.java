/*
 * Requests a purchase QR code for the order set through setOrderParams, shows it with Glide and
 * replaces it when it expires by posting the shared refreshRunnable on this view. When a
 * PayStatusEvent names a code this view issued, it cancels the refresh, queries that code's
 * payment status and shows a success or failure state. EventBus registration and all scheduled
 * work are tied to window attach and detach. A repeating message on AnimHandler runs the scan-line
 * sweep from the time an image loads until a status state is shown. Two pending-request ids keep
 * at most one code request and one status check in flight and drop stale replies.
 */
package com.edu.owlclass.view.buyintro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.edu.owlclass.R;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.BuyQrcodeReq;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.edu.owlclass.data.QrCheckReq;
import com.edu.owlclass.data.QrCheckResp;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class BuyQrView extends TvRelativeLayout {

    /**
     * Order parameters sent with every code request; setOrderParams sets them before it triggers
     * the first load.
     */
    private int payType;
    private int productId;
    private int couponId;
    /**
     * Recomputed by refreshMemberTip before each code request: the logged-in user's member id, or
     * -1 when logged out.
     */
    private int memberId;

    /**
     * Ids returned by execute for the in-flight requests. A non-empty value blocks a new request,
     * and a callback whose id differs from it is ignored.
     */
    private String pendingQrRequest;
    private String pendingCheckRequest;

    private BuyQrcodeResp lastQrcodeResp;
    /**
     * Holds at most 25 recent responses, so a payment made on an earlier, already replaced code is
     * still recognised in onPayStatusEvent.
     */
    private CopyOnWriteArrayList<BuyQrcodeResp> respHistory = new CopyOnWriteArrayList<>();

    /**
     * When false, a failed code request calls neither showError nor its retry; the only retry left
     * is the one showLoading schedules when no code has ever arrived.
     */
    private boolean repeatEnabled = true;

    /**
     * Every refresh is scheduled with this one instance, so a single removeCallbacks cancels
     * whichever refresh is pending.
     */
    private Runnable refreshRunnable = () -> loadQrcode();

    @BindView(com.edu.owlclass.R.id.title)
    TextView mQrTitle;
    @BindView(R.id.buy_qr_img)
    ImageView mBuyQrImg;
    @BindView(R.id.error_tip)
    TextView mErrorTip;
    @BindView(R.id.w_alpay_info_layout)
    TvLinearLayout mWAlpayTipLayout;
    @BindView(R.id.w_info_layout)
    TvLinearLayout mWTipLayout;
    @BindView(R.id.load_view)
    TvRelativeLayout mLoadView;
    @BindView(R.id.buy_qr_code_anim)
    View mQrCodeAnimView;
    @BindView(R.id.status_container)
    LinearLayout mStatusContainer;
    @BindView(R.id.pay_status_img)
    ImageView mPayStatusIv;
    @BindView(R.id.pay_status_tv)
    TextView mPayStatusTv;

    private ResultListener resultListener;

    private Unbinder unbinder;

    public BuyQrView(Context context) {
        this(context, null);
    }

    public BuyQrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AnimHandler animHandler;

    public BuyQrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must follow inflation because ButterKnife looks the annotated views up among the
        // inflated children. The default tip layout is shown until refreshMemberTip decides
        // otherwise.
        LayoutInflater.from(context).inflate(2131361857, this);
        unbinder = ButterKnife.bind(this, this);
        mErrorTip.setVisibility(GONE);
        mWAlpayTipLayout.setVisibility(GONE);
        mWTipLayout.setVisibility(VISIBLE);
        mLoadView.setVisibility(GONE);

        animHandler = new AnimHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        log("onAttachedToWindow !");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log("onDetachedFromWindow !");
        // Clearing the ids makes any reply that arrives after detach fail its equality check, so
        // it does not touch unbound views.
        pendingQrRequest = null;
        pendingCheckRequest = null;
        EventBus.getDefault().unregister(this);
        // Stops the refresh cycle and the sweep loop before unbind nulls the view fields they use.
        removeCallbacks(refreshRunnable);
        animHandler.removeMessages(0);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Scans the stored responses for the event's code id. On a match it cancels the refresh so the
     * code is not replaced during the check, then shows the loading overlay.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayStatusEvent(PayStatusEvent event) {
        boolean extistId = false;
        for (BuyQrcodeResp resp : respHistory) {
            if (resp != null && TextUtils.equals(resp.getQrcodeId(), event.qrId)) {
                extistId = true;
                break;
            }
            if (lastQrcodeResp != null && TextUtils.equals(lastQrcodeResp.getQrcodeId(), event.qrId)) {
                extistId = true;
                break;
            }
        }
        if (extistId) {
            removeCallbacks(refreshRunnable);
            mErrorTip.setVisibility(GONE);
            mLoadView.setVisibility(VISIBLE);
            checkQrcodeStatus(event.qrId);
        }
    }

    /**
     * A login only updates the tip layouts. A logout requests a new code, because memberId becomes
     * -1 and is part of the request.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoChange(UserInfoUpdateEvent event) {
        if (UserManager.getInstance().isLoggedIn()) {
            refreshMemberTip();
        } else {
            loadQrcode();
        }
    }

    /**
     * The animation is created once, on first use, and reused for every later sweep.
     */
    private void startScanAnim() {
        createMoveAnim();
        if (mQrCodeAnimView != null) {
            mQrCodeAnimView.clearAnimation();
            mQrCodeAnimView.startAnimation(moveAnim);
        }
    }

    private void stopScanAnim() {
        if (moveAnim != null) {
            moveAnim.cancel();
        }

        if (mQrCodeAnimView != null) {
            mQrCodeAnimView.clearAnimation();
            mQrCodeAnimView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing while a check is pending. An HTTP error retries the code refresh after 10 s and
     * reports null. A reply schedules the refresh after resp.expire seconds, for example 60
     * becomes 60000 ms. The listener hears about the reply only when its status is "success"; any
     * other status shows the failed state silently.
     */
    private void checkQrcodeStatus(String qrId) {
        if (TextUtils.isEmpty(pendingCheckRequest)) {
            QrCheckReq qrCheckReq = new QrCheckReq(qrId);
            pendingCheckRequest = qrCheckReq.execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (!s.equals(pendingCheckRequest)) {
                        return;
                    }
                    pendingCheckRequest = null;

                    mErrorTip.setVisibility(GONE);
                    mLoadView.setVisibility(GONE);
                    postDelayed(refreshRunnable, 10 * 1000);

                    if (resultListener != null) {
                        resultListener.onCheckResult(null);
                    }
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    if (!s.equals(pendingCheckRequest)) {
                        return;
                    }
                    pendingCheckRequest = null;

                    mErrorTip.setVisibility(GONE);
                    mLoadView.setVisibility(GONE);

                    QrCheckResp resp = (QrCheckResp) o;
                    log("checkQrcode = " + resp);
                    // The long literal makes the multiplication use long arithmetic.
                    postDelayed(refreshRunnable, resp.expire * 1000L);
                    if (TextUtils.equals("success", resp.status)) {
                        showPaySuccess();
                        if (resultListener != null) {
                            resultListener.onCheckResult(resp);
                        }
                    } else {
                        showPayFailed();
                    }
                }
            }, QrCheckResp.class);
        }
    }

    private void refreshMemberTip() {
        // For example, a logged-out user gives -1, which hides the alternative tip layout and
        // shows the default one.
        memberId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getMemberId() : -1;
        if (Logger.isDebug()) {
            log("memberId = " + memberId + " type = " + payType);
        }
        // pay type 20 always shows the default tip layout
        if (payType == 20) {
            mWAlpayTipLayout.setVisibility(GONE);
            mWTipLayout.setVisibility(VISIBLE);
        } else {
            mWAlpayTipLayout.setVisibility(memberId == -1 ? GONE : VISIBLE);
            mWTipLayout.setVisibility(memberId == -1 ? VISIBLE : GONE);
        }
    }

    public void setCallBack(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setQrTitle(String qrTitle) {
        if (!TextUtils.isEmpty(qrTitle)) {
            mQrTitle.setVisibility(VISIBLE);
            mQrTitle.setText(qrTitle);
        } else {
            mQrTitle.setVisibility(GONE);
        }
    }

    public void setRepeatMode(boolean repeat) {
        repeatEnabled = repeat;
    }

    /**
     * The error text is shown only in debug builds; the loading overlay is always shown. The call
     * replaces any pending refresh with one 10 s away.
     */
    private void showError(String error) {
        if (Logger.isDebug()) {
            mErrorTip.setVisibility(VISIBLE);
            mErrorTip.setText(error);
        }
        if (mLoadView != null) {
            mLoadView.setVisibility(VISIBLE);
        }
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, 10 * 1000);
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive. Message 0 runs
     * one sweep and re-sends itself every 8000 ms until removeMessages(0) is called.
     */
    private static class AnimHandler extends Handler {
        private WeakReference<BuyQrView> viewRef;

        AnimHandler(BuyQrView buyQrView) {
            viewRef = new WeakReference<>(buyQrView);
        }

        @Override
        public void handleMessage(Message msg) {
            BuyQrView view = viewRef.get();
            if (view != null && msg.what == 0) {
                view.startScanAnim();
                sendEmptyMessageDelayed(0, 8_000);
            }
        }
    }

    /**
     * Called only when a code request fails before any response has been stored. It shows the
     * loading text in the status area and schedules a retry in 10 s.
     */
    private void showLoading() {
        animHandler.removeMessages(0);
        stopScanAnim();
        mStatusContainer.setVisibility(VISIBLE);
        mPayStatusIv.setVisibility(GONE);
        mPayStatusTv.setText(2131558512);
        mLoadView.setVisibility(GONE);

        postDelayed(refreshRunnable, 10 * 1000);
    }

    private void showPaySuccess() {
        animHandler.removeMessages(0);
        stopScanAnim();
        mStatusContainer.setVisibility(VISIBLE);
        mPayStatusIv.setVisibility(VISIBLE);
        mPayStatusTv.setText(2131558510);
    }

    private void showPayFailed() {
        animHandler.removeMessages(0);
        stopScanAnim();

        mStatusContainer.setVisibility(VISIBLE);
        mPayStatusIv.setVisibility(GONE);
        mPayStatusTv.setText(2131558507);
    }

    /**
     * INVISIBLE rather than GONE keeps the status area's space in the layout.
     */
    private void hideStatus() {
        animHandler.removeMessages(0);
        stopScanAnim();
        mStatusContainer.setVisibility(View.INVISIBLE);
    }

    private TranslateAnimation moveAnim;

    /**
     * Slides the scan line down by the image height, measured at creation time, over 1500 ms. The
     * line is visible only while the slide runs.
     */
    private void createMoveAnim() {
        if (moveAnim == null && mBuyQrImg != null) {
            moveAnim = new TranslateAnimation(
                    0, 0,
                    0, mBuyQrImg.getHeight());
            moveAnim.setDuration(1500);
            moveAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mQrCodeAnimView != null) {
                        mQrCodeAnimView.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mQrCodeAnimView != null) {
                        mQrCodeAnimView.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
    }

    /**
     * Stores the order and immediately requests a code for it.
     */
    public void setOrderParams(int payType, int productId, int couponId) {
        this.payType = payType;
        this.productId = productId;
        this.couponId = couponId;
        loadQrcode();
    }

    private void log(String log) {
        Logger.debug("BuyQrView", log);
    }

    /**
     * Always clears the status state and cancels the pending refresh. If a code request is already
     * in flight, nothing else happens, and that request's callback decides what follows.
     */
    public void loadQrcode() {
        hideStatus();
        removeCallbacks(refreshRunnable);

        if (TextUtils.isEmpty(pendingQrRequest)) {
            refreshMemberTip();

            mErrorTip.setVisibility(GONE);
            mLoadView.setVisibility(VISIBLE);

            BuyQrcodeReq request = new BuyQrcodeReq(payType, productId, couponId, memberId);
            pendingQrRequest = request.execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    if (!s.equals(pendingQrRequest)) {
                        return;
                    }

                    pendingQrRequest = null;
                    lastQrcodeResp = null;

                    // An empty history means no code was ever received, so the status area shows
                    // loading.
                    if (respHistory.size() == 0) {
                        showLoading();
                    }

                    if (repeatEnabled) {
                        showError("错误代码:" + httpError.getMessage());
                    }

                    if (Logger.isDebug()) {
                        log("s = " + s + " ; i = " + i + " ; httpError = " + httpError.getMessage());
                    }

                    if (resultListener != null) {
                        resultListener.onQrcodeResult(null);
                    }
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    if (!s.equals(pendingQrRequest)) {
                        return;
                    }
                    pendingQrRequest = null;
                    lastQrcodeResp = (BuyQrcodeResp) o;
                    // With 25 entries stored, the oldest is dropped before the add, so the size
                    // stays at 25.
                    if (respHistory.size() >= 25) {
                        respHistory.remove(0);
                    }
                    respHistory.add(lastQrcodeResp);
                    if (Logger.isDebug()) {
                        log("resp = " + lastQrcodeResp.toString());
                    }

                    // A usable reply needs both a success flag and a non-empty URL. The refresh is
                    // then scheduled getExpire() seconds later; any other reply goes through
                    // showError and its 10 s retry.
                    if (lastQrcodeResp.isSuccess() && !TextUtils.isEmpty(lastQrcodeResp.getQrcodeUrl())) {
                        loadQrImage(lastQrcodeResp.getQrcodeUrl(), mBuyQrImg);
                        postDelayed(refreshRunnable, lastQrcodeResp.getExpire() * 1000);
                    } else {
                        showError("错误代码:" + lastQrcodeResp.getCode());

                    }

                    // The listener receives every parsed reply, including ones that failed the
                    // check above.
                    if (resultListener != null) {
                        resultListener.onQrcodeResult(lastQrcodeResp);
                    }
                }
            }, BuyQrcodeResp.class);
        }
    }

    /**
     * Decodes the image at the view's current size. When it is ready, the sweep loop restarts and
     * the overlay hides. Returning false lets Glide put the drawable into the view as usual.
     */
    private void loadQrImage(String url, ImageView view) {
        RequestBuilder<Drawable> request = GlideUtils.getGlideRequestManager(getContext()).load(url);
        request.apply(new RequestOptions().centerCrop().override(view.getWidth(), view.getHeight()));
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                animHandler.removeMessages(0);
                animHandler.sendEmptyMessage(0);

                if (mLoadView != null) {
                    mLoadView.setVisibility(GONE);
                }

                return false;
            }
        });
        request.into(view);
    }

    /**
     * Both methods run on the thread that delivers the HTTP callbacks. A null argument means the
     * HTTP request itself failed.
     */
    public interface ResultListener {
        void onQrcodeResult(BuyQrcodeResp resp);

        void onCheckResult(QrCheckResp resp);
    }


}
