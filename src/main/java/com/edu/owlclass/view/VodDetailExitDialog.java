/*
 * Shows an exit prompt with two buttons, back and keep watching, plus a description and icon taken
 * from an optional ExitResp.VodInfoBean. The constructor sets the layout, binds views and handlers
 * through ButterKnife, fills text and icon only for a non-null bean, and reports the dialog as
 * shown on the IO thread. Each button calls the matching ExitListener method when one is set,
 * dismisses, then reports the click with its label and the current description. Focus changes play
 * a scale animation on the button.
 */
package com.edu.owlclass.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.data.ExitResp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.ui.base.dialog.BaseDialog;

public class VodDetailExitDialog extends BaseDialog {

    @BindView(R.id.text)
    TextView mContentTxt;
    @BindView(R.id.qr_iv)
    ImageView mIconImg;
    private ExitListener listener;
    private Activity activity;

    public VodDetailExitDialog(@NonNull Activity context, @Nullable ExitResp.VodInfoBean bean) {
        super(context);
        activity = context;
        setContentView(R.layout.dialog_vod_exit);
        // Binding must follow setContentView, because the bound views live in that layout.
        ButterKnife.bind(this);
        if (bean != null) {
            //填入退出弹窗动态数据
            mContentTxt.setText(bean.getDescription());
            loadIcon(bean.isGif(), bean.getIconUrl());
        }
        BaseApplicationLike.runOnIOThread(EventReporter2::reportExitDialogShow);
    }


    private void loadIcon(boolean isGif, String url) {
        // GIF and still icons take separate Glide paths, asGif for animated data and the default
        // Drawable load otherwise. Both skip animation, cache the source data on disk and
        // center-crop.
        if (isGif) {
            RequestBuilder drawableRequestBuilder = GlideUtils.getGlideRequestManager(activity).asGif();
            drawableRequestBuilder.load(url);
            drawableRequestBuilder.apply(new RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop());
            drawableRequestBuilder.into(mIconImg);
        } else {
            RequestBuilder<Drawable> drawableRequestBuilder = GlideUtils.getGlideRequestManager(activity)
                    .load(url);
            drawableRequestBuilder.apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop());
            drawableRequestBuilder.into(mIconImg);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_consistent_watch})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (listener != null) {
                    listener.onBack();
                }
                dismiss();
                // The report reads mContentTxt after dismiss; with no bean, it sends whatever text
                // the layout supplied.
                EventReporter2.reportExitDialogClick("返回", mContentTxt.getText().toString());
                break;
            case R.id.btn_consistent_watch:
                if (listener != null) {
                    listener.onWatchMore();
                }
                dismiss();
                EventReporter2.reportExitDialogClick("再看会一会", mContentTxt.getText().toString());
                break;
        }
    }

    @OnFocusChange({R.id.btn_back, R.id.btn_consistent_watch})
    public void onFocusChange(View v, boolean hasFocus) {
        ScaleAnimUtils.playScaleAnimation(v, hasFocus);
    }

    /**
     * With no listener set, both buttons only dismiss and report.
     */
    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public static class ExitListener {
        protected void onBack() {
            throw null;
        }

        public void onWatchMore() {
            throw null;
        }
    }
}
