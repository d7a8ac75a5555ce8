package com.edu.owlclass.data;

public class BuyQrcodeResp {
    private int code;    // 0 for success, otherwise for error
    private int expire;    // QR code expire time
    /**
     * interval has no getter and only appears in toString.
     */
    private int interval; // The QR code polling interval
    private String qr;  // QR url
    private String qrId; // This QR code's sign

    public int getCode() {
        return code;
    }

    public int getExpire() {
        return expire;
    }

    public String getQrcodeId() {
        return qrId;
    }

    public String getQrcodeUrl() {
        return qr;
    }

    /**
     * Only code 0 counts as success. Any other value, negative included, is an error.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "BuyQrcodeResp{" +
                "code=" + code +
                ", qr='" + qr + '\'' +
                ", expire=" + expire +
                ", interval=" + interval +
                ", qrId='" + qrId + '\'' +
                '}';
    }
}
