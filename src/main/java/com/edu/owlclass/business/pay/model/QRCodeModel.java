/*
 * Holds one payment QR code: its id, URL, payment status string, lifetime in seconds and the
 * second it was created, from which the remaining time and expiry are computed. The presenter
 * creates it from a QR response and overwrites status and payType from status check results.
 */
package com.edu.owlclass.business.pay.model;

import com.edu.owlclass.data.PayQrResp;

import java.io.Serializable;

@Deprecated
public class QRCodeModel implements Serializable {

    public static final String STATE_PENDING = "pending";
    public static final String STATE_SUCCESS = "success";
    public String qrId;
    public long lastUpdateTime;
    public String payType;

    public static final String STATE_EXPIRE = "expire";
    public static final String STATE_FAIL = "fail";
    public static final String STATE_SCANNED = "qrcode";

    public String status;

    // 秒
    public int expire;
    //二维码地址
    public String qrUrl;

    public static QRCodeModel creatFromResp(PayQrResp resp) {
        // Returns null when either the code URL or its id is missing, so callers must expect a
        // card without a code.
        if (resp.qr == null || resp.qrId == null) {
            return null;
        } else {
            QRCodeModel model = new QRCodeModel();
            model.qrUrl = resp.qr;
            model.qrId = resp.qrId;
            model.status = STATE_PENDING;
            model.expire = resp.expire;
            // Stored in whole seconds, the same unit as expire, so the two can be added directly.
            model.lastUpdateTime = System.currentTimeMillis() / 1000;
            return model;
        }
    }


    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj != null && QRCodeModel.class == obj.getClass()) {
            QRCodeModel qr = (QRCodeModel) obj;
            // Two distinct instances are equal only when both ids and both URLs are non-null and
            // match; instances with null fields never equal another instance.
            result = this.qrId != null && qr.qrId != null && this.qrId.equals(qr.qrId) &&
                    this.qrUrl != null && qr.qrUrl != null && this.qrUrl.equals(qr.qrUrl);
        }
        return result;
    }

    /**
     * 获取剩余有效时间
     *
     * @return second
     */
    public long getCurrentExpire() {
        // Remaining seconds, negative after expiry: created at 1000 with expire 120, at second
        // 1030 this returns 90, and at 1130 it returns -10.
        return lastUpdateTime + expire - System.currentTimeMillis() / 1000;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 是否过期
     *
     * @return boolean
     */
    public boolean isExpired() {
        // Strict comparison, so in the exact last second the code still counts as live and
        // getCurrentExpire returns 0, which schedules an immediate refresh.
        return lastUpdateTime + expire < System.currentTimeMillis() / 1000;
    }

    @Override
    public String toString() {
        return "QRCodeModel{" +
                "qrId='" + qrId + '\'' +
                ", payType='" + payType + '\'' +
                ", chapterStatus='" + status + '\'' +
                ", expire=" + expire +
                ", qrUrl='" + qrUrl + '\'' +
                '}';
    }

    public boolean valid() {
        return qrId != null && !qrId.isEmpty() && qrUrl != null && !qrUrl.isEmpty();
    }
}
