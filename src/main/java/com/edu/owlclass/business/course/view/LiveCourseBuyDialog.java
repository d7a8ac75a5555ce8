/*
 * Requests a pay QR for a live course as soon as the dialog is built, and shows it under the
 * price. The HTTP callback stores the response, computes the expiry on the elapsed-time clock,
 * loads the image and passes the response to the QrcodeCallback if one is set. The owner asks
 * needsRebuild whether to make a new dialog, and markPaid switches this one into the paid state.
 */
package com.edu.owlclass.business.course.view;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.data.BuyQrcodeReq;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.ui.base.dialog.BaseDialog;

/**
 * Description : 直播课购买框, 展示课程的支付二维码 (支付类型 20, 与购买介绍区相同);
 * 二维码未取得、已过期或已支付时需重新创建
 */
public class LiveCourseBuyDialog extends BaseDialog {

    private final ImageView qrImg;
    private final TextView tipText;
    /**
     * Set after the constructor has already sent the request, so a response that arrives while
     * this is still null is not passed on.
     */
    private QrcodeCallback qrcodeCallback;
    private BuyQrcodeResp qrcode;
    /**
     * Milliseconds on SystemClock.elapsedRealtime, which wall-clock changes do not affect; it
     * stays 0 until a QR arrives.
     */
    private long expireTime;
    private boolean paid;

    public LiveCourseBuyDialog(Context context, LiveCourseDetailResp courseDetail) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_dialog_qr, null);
        ((TextView) view.findViewById(R.id.live_dialog_title)).setText(courseDetail.title);
        qrImg = view.findViewById(R.id.live_dialog_qr);
        tipText = view.findViewById(R.id.live_dialog_tip);
        tipText.setText("￥" + (courseDetail.isDiscount ? courseDetail.disCountPrice : courseDetail.price) + "  微信扫码购买");
        setContentView(view);
        loadQrcode(courseDetail);
    }

    private void loadQrcode(LiveCourseDetailResp courseDetail) {
        new BuyQrcodeReq(20, courseDetail.cid, courseDetail.grade, UserManager.getInstance().getMemberId()).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String id, Object data) {
                BuyQrcodeResp resp = (BuyQrcodeResp) data;
                if (resp.isSuccess()) {
                    qrcode = resp;
                    // getExpire is treated as seconds: a value of 60 fetched at elapsed time 10000
                    // gives 70000. The 1000L keeps the product in long arithmetic.
                    expireTime = SystemClock.elapsedRealtime() + resp.getExpire() * 1000L;
                    GlideUtils.getGlideRequestManager(getContext()).load(resp.getQrcodeUrl()).into(qrImg);
                    if (qrcodeCallback != null) {
                        qrcodeCallback.onQrcode(resp);
                    }
                } else {
                    // A failed or rejected request leaves qrcode null, so needsRebuild keeps
                    // returning true.
                    tipText.setText("二维码获取失败，请稍后重试");
                }
            }

            @Override
            public void onHttpError(String id, int code, HttpError error) {
                tipText.setText("二维码获取失败，请稍后重试");
            }
        }, BuyQrcodeResp.class);
    }

    public void setQrcodeCallback(QrcodeCallback callback) {
        this.qrcodeCallback = callback;
    }

    public boolean needsRebuild() {
        // Before the first successful response, qrcode is null and this returns true. Afterwards
        // it returns true once markPaid has run or once the elapsed clock reaches expireTime.
        return qrcode == null || paid || SystemClock.elapsedRealtime() >= expireTime;
    }

    /**
     * 收到支付成功推送: 提示支付成功, 等待确认
     */
    public void markPaid() {
        // paid is never reset, so after this call needsRebuild always returns true.
        paid = true;
        tipText.setText("支付成功");
    }

    public interface QrcodeCallback {
        void onQrcode(BuyQrcodeResp qrcode);
    }
}
