/*
 * Runs the purchase screen: a QR view creates and checks an order for the lesson type, id and
 * grade from the intent, over a background image the presenter supplies. The presenter starts in
 * onStart and stops in onStop, and a connected-network event starts it again while no image has
 * loaded. A successful check reports the purchase, sets RESULT_OK, posts a PayResultEvent and
 * closes the screen, either at once or after ten seconds. Until payment, the centre or Enter key
 * reloads the QR code.
 */
package com.edu.owlclass.business.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.edu.owlclass.data.QrCheckResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.NetworkStateEvent;
import com.edu.owlclass.data.event.PayResultEvent;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.view.buyintro.BuyQrView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

public class BuyActivity extends UiActivity implements BuyView{

    public static final String  TAG = BuyActivity.class.getSimpleName();

    @BindView(2131230822)
    FrameLayout mContainerFl;
    private BuyPresenter mPresenter;
    private FinishHandler finishHandler;
    @BindView(R.id.buy_qr_view)
    BuyQrView mBuyQrView;
    @BindView(R.id.buy_desc_iv)
    ImageView mDescIv;
    @BindView(R.id.loading_container)
    LinearLayout mLoadingContainer;

    private boolean paid = false;
    private String reportType;
    private String reportName;
    private boolean imageLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the display awake while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLoadingContainer.setVisibility(View.VISIBLE);
        EventBus.getDefault().register(this);
        finishHandler = new FinishHandler(this);
        reportType = getIntent().getStringExtra("REPORT_TYPE");
        reportName = getIntent().getStringExtra("REPORT_NAME");
        // Missing extras default to 0 for type and id and to -1 for grade; these values go
        // unchanged to the presenter, the QR view and the purchase report.
        final int type = getIntent().getIntExtra("TYPE", 0);
        final int lessonId = getIntent().getIntExtra("ID", 0);
        final int grade = getIntent().getIntExtra("GRADE", -1);
        // the presenter hands itself back through setPresenter
        new BuyPresenterImpl(this, reportType, reportName, type, lessonId, grade);

        Log.i(TAG, "[nelson] -- onInit");
        mBuyQrView.setQrTitle(null);
        mBuyQrView.setRepeatMode(false);
        mBuyQrView.setOrderParams(type, lessonId, grade);
        mBuyQrView.setCallBack(new BuyQrView.ResultListener() {
            @Override
            public void onQrcodeResult(BuyQrcodeResp resp) {
                Log.i(TAG, "[nelson] -- onBuyQrcodeResult : " + resp);

            }

            @Override
            public void onCheckResult(QrCheckResp resp) {
                Log.i(TAG, "onQrCheckResult: " + resp);
                // Only a status of exactly "success" counts; a null response or any other status
                // leaves the screen waiting.
                if (resp != null && TextUtils.equals("success", resp.status)) {
                    EventReporter2.reportBuySuccess(reportType, reportName, lessonId, grade);
                    // Once paid is true, onKeyDown no longer reloads the QR code.
                    paid = true;
                    setResult(RESULT_OK);

                    EventBus.getDefault().post(new PayResultEvent(0, true, resp.consultQr));
                    // Without a consult QR the screen stays for 10000 ms before FinishHandler
                    // closes it; with one, BuyTipActivity shows that code and this screen closes
                    // immediately.
                    if (TextUtils.isEmpty(resp.consultQr)) {
                        finishHandler.sendEmptyMessageDelayed(0, 10000);
                    } else {
                        BuyTipActivity.start(BuyActivity.this, resp.consultQr);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Opens the screen for a result, so the caller receives RESULT_OK after a successful payment;
     * start puts the same extras but expects no result.
     */
    public static void startForResult(@NonNull Activity activity, String parent, String area,
                                      int requestCode, int type, int id, int grade) {
        Intent intent = new Intent(activity, BuyActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("ID", id);
        intent.putExtra("GRADE", grade);
        intent.putExtra("REPORT_TYPE", parent);
        intent.putExtra("REPORT_NAME", area);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(@NonNull Context context, String type, String name, int payType,
                             int lessonId, int grade) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("TYPE", payType);
        intent.putExtra("ID", lessonId);
        intent.putExtra("GRADE", grade);
        intent.putExtra("REPORT_TYPE", type);
        intent.putExtra("REPORT_NAME", name);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Holds the activity weakly, so the delayed finish message does not keep it alive; if the
     * activity was already collected, the message does nothing.
     */
    public static class FinishHandler extends Handler {
        private WeakReference<BuyActivity> activityRef;

        public FinishHandler(BuyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BuyActivity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /** show pay bg image */
    @Override
    public void showPayBg(String imageUrl) {
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(this).load(imageUrl);
        requestBuilder.thumbnail(0.1F);
        // A tenth-size thumbnail loads first, centre-cropped at immediate priority, and the image
        // is never written to the disk cache.
        requestBuilder.apply(new RequestOptions().centerCrop().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.NONE));
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Each drawable replaces the last, so the full image follows the thumbnail. The
                // first one hides the loading view; imageLoaded also stops network events from
                // restarting the presenter.
                mDescIv.setBackground(resource);
                if (!imageLoaded) {
                    imageLoaded = true;
                    mLoadingContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setPresenter(BuyPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre and Enter are consumed to fetch a new QR code only before payment; other keys,
        // and all keys after payment, go to the default handling.
        if (!paid && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            mBuyQrView.loadQrcode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent e) {
        // A login success is reported only when user info is already available.
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            EventReporter2.reportLoginSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onNetworkStateEvent(NetworkStateEvent e) {
        // Reconnection restarts the presenter only while the background image has not arrived yet.
        if (e.hasContented() && !imageLoaded) {
            mPresenter.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-show report labels the state by login alone: a logged-in user is reported as
        // not purchased, any other user as not logged in.
        EventReporter2.reportBuyPageShow(reportType, reportName, UserManager.getInstance().isLoggedIn() ? "未购买" : "未登录");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stop in onStop, so every return to the foreground starts the presenter
        // again.
        mPresenter.start();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stop();
    }
}
