/*
 * Shows a login QR code. The constructor inflates the shared live_dialog_qr layout, sets the title
 * and tip, then starts LoginReq at once. On success the QR image URL from LoginResp is loaded into
 * the image view; on failure the tip is replaced with a retry message. Nothing here watches the
 * login or closes the dialog.
 */
package com.edu.owlclass.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Description : 直播间登录框, 展示微信扫码登录的二维码; 登录成功后由直播间关闭
 */
public class LiveLoginDialog extends BaseDialog {

    private final ImageView qrImg;
    private final TextView tipText;

    public LiveLoginDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_qr, null);
        ((TextView) view.findViewById(R.id.live_dialog_title)).setText("请先登录");
        qrImg = view.findViewById(R.id.live_dialog_qr);
        tipText = view.findViewById(R.id.live_dialog_tip);
        tipText.setText("微信扫码登录后进入直播间");
        setContentView(view);
        // Started last, after qrImg and tipText are assigned, because both callbacks write to
        // them.
        loadLoginQr();
    }

    private void loadLoginQr() {
        new LoginReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String id, Object data) {
                // The cast relies on LoginResp.class being passed as the response type below.
                GlideUtils.getGlideRequestManager(getContext()).load(((LoginResp) data).qr).into(qrImg);
            }

            @Override
            public void onHttpError(String id, int code, HttpError error) {
                tipText.setText("二维码获取失败，请稍后重试");
            }
        }, LoginResp.class);
    }
}
