/*
 * Shows a dialog with a login QR code and closes it once a login event arrives while a user is
 * signed in. onStart requests the QR code over HTTP and registers for EventBus events. The success
 * callback hands the returned QR URL to Glide, whose ready callback hides the progress bar and
 * sets the image. onLoginEvent checks UserManager and dismisses the dialog, which then notifies
 * any listener set through setOnDismissListener. onStop cancels the timer if one is set, clears
 * the pending request by its id and unregisters from EventBus, so each start is matched by one
 * unregister.
 */
package com.edu.owlclass.business.login;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.R;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.view.Toaster;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 登录视图
 */
public class LoginFragmen extends DialogFragment {


    /**
     * Bound in onCreateView through LoginFragmen_ViewBinding, which also routes clicks on it to
     * onQrCodeClick.
     */
    @BindView(R.id.iv_qr_login)
    ImageView ivQrLogin;
    @BindView(R.id.loading_view_login)
    SmearProgressBar loadingViewLogin;


    /**
     * Called from onDismiss after DialogFragment's own dismissal handling; when null, nothing
     * outside is notified.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private CountDownTimer timer;
    /**
     * Id returned by the latest LoginReq.execute call, handed to HttpManager.clearTag in onStop.
     */
    private String loginRequestId;

    /**
     * Builds the fragment with an empty argument Bundle; no parameters are passed in.
     */
    public static LoginFragmen newInstance() {
        Bundle args = new Bundle();
        LoginFragmen fragment = new LoginFragmen();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Touches a bound view, so it can only run after onCreateView has bound the layout.
     */
    public void showLoading(boolean isShow) {
        loadingViewLogin.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void loadQrCode(String url) {
        // Skips the image load while the fragment has no activity.
        if (getActivity() == null) return;
        Glide.with(this)
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The progress bar is hidden only here, so it stays up through both the
                        // HTTP request and the image download.
                        showLoading(false);
                        // The Drawable is converted to a Bitmap through GlideUtils before it is
                        // set on the ImageView.
                        ivQrLogin.setImageBitmap(GlideUtils.drawableToBitmap(resource));

                    }
                });
    }

    /**
     * 请求登陆二维码
     */
    public void requestLoginQr() {
        // The returned id is stored so onStop can clear this request; a later call overwrites it,
        // so only the newest id is tracked.
        loginRequestId = new LoginReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String requestId, Object resp) {
                // The request was made with LoginResp.class, so the response is cast back to that
                // type and its qr field is used as the image URL.
                LoginResp loginResp = (LoginResp) resp;
                loadQrCode(loginResp.qr);
            }

            @Override
            public void onHttpError(String requestId, int errorCode, HttpError error) {
                // On failure the progress bar is hidden and a toast asks the user to retry later;
                // no automatic retry follows.
                showLoading(false);
                Toaster.makeText(getContext(), "二维码获取失败，请稍后重试", 0).show();
            }
        }, LoginResp.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_horizontal);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the root view.
        View view = inflater.inflate(R.layout.fragment_login, null);
        // Fills ivQrLogin and loadingViewLogin and attaches the QR click handler.
        ButterKnife.bind(this, view);
        view.setBackgroundResource(R.drawable.login_back);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment finishes its own dismissal before the external listener is notified.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Delivered on the main thread because the handler shows a toast and dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        // The event alone does not close the dialog; UserManager must already hold user info.
        if (UserManager.getInstance().getUserInfo() != null) {
            Toaster.makeText(getContext(), "登录成功", 0).show();
            dismiss();
        }
    }

    @OnClick(R.id.iv_qr_login)
    public void onQrCodeClick() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start fetches a fresh QR code, including when the dialog returns from the
        // background.
        requestLoginQr();
        // Registered here and unregistered in onStop, so login events arrive only while the dialog
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        if (timer != null) {
            timer.cancel();
        }
        // Receives the id from the most recent requestLoginQr call.
        HttpManager.getInstance().clearTag(loginRequestId);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

}
