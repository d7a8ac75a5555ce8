/*
 * Shows a dialog with a QR code image loaded from a URL; tapping anywhere in its content closes
 * it. The constructor stores the URL first and then builds the content view, because
 * createContentView reads qrUrl. ButterKnife.bind fills qrImg before the image load uses it.
 */
package com.edu.owlclass.business.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Description : 进群弹框
 */
public class LiveJoinChatDialog extends BaseDialog {

    @BindView(R.id.img_dialog_qr_code)
    ImageView qrImg;
    String qrUrl;

    public LiveJoinChatDialog(Context context, String url) {
        super(context);
        this.qrUrl = url;
        View customView = createContentView(context);
        setContentView(customView);
    }

    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_join_in_dialog_view, null);
        ButterKnife.bind(this, view);
        // An empty or null URL skips loading, so the image view keeps its layout default.
        if (!TextUtils.isEmpty(qrUrl))
            loadQrCode(qrUrl, qrImg);
        view.setOnClickListener(view1 -> dismiss());
        return view;
    }


    /**
     * Logs the path and loads it centre-cropped, sized to the image view's width and height as
     * read at this moment.
     */
    private void loadQrCode(String path, ImageView imageView) {
        Log.d("LiveJoinChatDialog", path);
        RequestBuilder<Drawable> request = GlideUtils
                .getGlideRequestManager(getContext())
                .load(path);
        request.apply(new RequestOptions()
                        .centerCrop()
                        .override(imageView.getWidth(), imageView.getHeight()));

        request.into(imageView);
    }
}
