/*
 * Builds the end-of-live dialog from the same live_dialog_qr layout as the login dialog, with a
 * fixed title and tip and an image loaded from the given QR URL.
 */
package com.edu.owlclass.business.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Description : 直播结束后的回看对话框, 展示辅导老师(咨询)二维码, 扫码观看回放
 */
public class LivePlayBackDialog extends BaseDialog {

    public LivePlayBackDialog(Context context, String qrUrl) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_qr, null);
        ((TextView) view.findViewById(R.id.live_dialog_title)).setText("直播已结束");
        ((TextView) view.findViewById(R.id.live_dialog_tip)).setText("微信扫码联系辅导老师观看回放");
        // A null or empty URL starts no load, so the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(qrUrl)) {
            GlideUtils.getGlideRequestManager(context).load(qrUrl).into((ImageView) view.findViewById(R.id.live_dialog_qr));
        }
        setContentView(view);
    }
}
