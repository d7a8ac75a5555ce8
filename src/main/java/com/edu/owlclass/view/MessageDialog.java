/*
 * Shows a dialog with one image, an optional click-through intent, an optional auto-close
 * countdown and an optional image button. Both main constructors inflate dialog_message, set the
 * image, then call bindAction, which acts only when the intent is non-null: it stores the delay,
 * focuses the image, and makes a click start the intent and dismiss. The countdown starts from
 * show() when pendingAutoClose is true. In the URL constructor it starts from the Glide listener
 * once the image loads or fails. The timer == null check in both paths keeps it from starting
 * twice, and onStop cancels and clears the timer.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.ui.base.dialog.BaseDialog;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class MessageDialog extends BaseDialog {
    private ImageView imageView;
    private TextView countdownText;
    private ImageButton actionButton;
    private CountDownTimer timer;

    /**
     * Seconds before auto-close. This stays -1 unless bindAction gets an intent, and
     * startCountDown treats any value of 0 or less as no countdown.
     */
    private int autoCloseSeconds = -1;

    /**
     * True when show() may start the countdown; the URL constructor sets it false until its image
     * request finishes.
     */
    private boolean pendingAutoClose = true;
    private View.OnClickListener actionListener;
    private OnImageLoadedListener showListener;

    /**
     * No intent, so the image gets no click action and no countdown runs.
     */
    public MessageDialog(Context context, Drawable drawable) {
        this(context, drawable, -1, null);
    }

    public MessageDialog(Context context, String url) {
        this(context, url, -1, null, false);
    }


    /**
     * A default 5-second auto-close, which takes effect only because the intent is passed on; with
     * a null intent, nothing is bound.
     */
    public MessageDialog(Context context, Drawable drawable, @Nullable Intent intent) {
        this(context, drawable, 5, intent);
    }

    public MessageDialog(Context context, Drawable drawable, int delay, @Nullable Intent intent) {
        super(context);
        View view = inflateView(context);
        imageView.setImageDrawable(drawable);
        bindAction(context, delay, intent);
        setContentView(view);
    }

    public MessageDialog(Context context, String imageUrl, int delay, @Nullable Intent intent, boolean isFullScreen) {
        super(context);
        View view = inflateView(context);
        // Keeps show() from starting the countdown before the image arrives; markReady turns it
        // back on.
        pendingAutoClose = false;  //图片加载结束后 触发自动倒计时关闭
        RequestBuilder<Drawable> drawableRequestBuilder = GlideUtils.getGlideRequestManager(context)
                .load(imageUrl);

        // Full screen replaces the image's layout params to fill the parent and crops without
        // rounding. Otherwise the crop gets corners of LayoutScaler.scale(16.0F).
        if (isFullScreen) {
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            drawableRequestBuilder.apply(new RequestOptions().centerCrop());
        } else {
            drawableRequestBuilder.apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) LayoutScaler.scale(16.0F))));
        }
        drawableRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                             boolean isFirstResource) {
                markReady();
                // Returning false lets Glide carry on with its default handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                             boolean isFirstResource) {
                markReady();
                if (showListener != null) {
                    showListener.onLoaded();
                }
                return false;
            }

            // Runs on success and on failure, so a broken URL still leads to a countdown. If the
            // load ends before show(), the timer is created here and show() skips starting
            // another.
            private void markReady() {
                pendingAutoClose = true;
                if (timer == null) {
                    startCountDown();
                }
            }
        });
        // If the listener fires before bindAction sets autoCloseSeconds, startCountDown sees -1
        // and leaves timer null, so show() still starts the countdown later.
        drawableRequestBuilder.into(imageView);
        bindAction(context, delay, intent);
        setContentView(view);
    }

    public void setShowListener(OnImageLoadedListener listener) {
        showListener = listener;
    }

    private View inflateView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_message, null);
        countdownText = view.findViewById(R.id.text_countdown);
        imageView = view.findViewById(R.id.img);
        actionButton = view.findViewById(R.id.btn_action);
        return view;
    }

    /**
     * The click listener captures context to start the intent. Without an intent, the image gets
     * no click handler and autoCloseSeconds stays -1.
     */
    private void bindAction(Context context, int delay, @Nullable Intent intent) {
        if (intent != null) {
            autoCloseSeconds = delay;
            imageView.setFocusable(true);
            imageView.requestFocus();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClick(v);
                    }
                    // The extra listener runs first, then the intent starts, then the dialog
                    // closes.
                    context.startActivity(intent);
                    dismiss();
                }
            });
        }
    }

    public void setActionListener(@Nullable View.OnClickListener listener) {
        actionListener = listener;
    }


    private void startCountDown() {
        if (autoCloseSeconds > 0) {
            countdownText.setVisibility(View.VISIBLE);
            // The timer lasts one second more than autoCloseSeconds and ticks every 1000 ms. With
            // 5 it runs 6000 ms, and each tick shows the remaining whole seconds, truncated, so
            // 4999 ms reads 4.
            timer = new CloseCountDownTimer(TimeUnit.SECONDS.toMillis(autoCloseSeconds + 1), MessageDialog.this);
            timer.start();
        } else {
            // A delay of zero or less hides the countdown text and leaves timer null.
            countdownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Both conditions are needed: pendingAutoClose waits for the URL image, and timer == null
        // avoids a second timer when markReady already started one.
        if (pendingAutoClose && timer == null) {
            startCountDown();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the timer lets a later show() start a fresh countdown, since show() only tests
        // timer == null and pendingAutoClose.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Static with a weak reference, so a pending timer does not hold the dialog; every callback
     * re-reads the reference because the dialog may already be gone.
     */
    private static class CloseCountDownTimer extends CountDownTimer {
        private WeakReference<MessageDialog> dialogRef;

        CloseCountDownTimer(long millisInFuture, MessageDialog dialog) {
            super(millisInFuture, 1000);
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (dialogRef.get() != null) {
                dialogRef.get().countdownText.setText(millisUntilFinished / 1000 + "秒后自动关闭");
            }
        }

        @Override
        public void onFinish() {
            // Dismisses only while still showing, so a dialog closed by other means is left alone.
            if (dialogRef.get() != null && dialogRef.get().isShowing()) {
                dialogRef.get().dismiss();
            }
        }
    }

    /**
     * A null or empty URL hides the button. Otherwise the button image is loaded as a bitmap,
     * center-cropped and sized to the button's current width and height, and the listener is
     * attached. The request uses the global activity from MainApplicationLike, not the dialog's
     * context.
     */
    public void setButton(String btnUrl, View.OnClickListener listener) {
        LogUtils.logInfo("MessageDialog", "btnUrl = " + btnUrl);
        if (!TextUtils.isEmpty(btnUrl)) {
            actionButton.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> drawableRequestBuilder = GlideUtils.getGlideRequestManager(MainApplicationLike.getGlobalActivity())
                    .asBitmap();
            drawableRequestBuilder.apply(new RequestOptions().centerCrop().override(actionButton.getWidth(), actionButton.getHeight()));
            drawableRequestBuilder.load(btnUrl);
            drawableRequestBuilder.into(actionButton);
            actionButton.setOnClickListener(listener);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called only by the URL constructor, and only after a successful load, not on failure.
     */
    public interface OnImageLoadedListener {
        void onLoaded();
    }
}
