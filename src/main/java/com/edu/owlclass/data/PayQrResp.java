/*
 * Payment QR reply: the qr string and its qrId, expire and interval as ints, a code, day, and
 * courseExpire as a long. toString prints every field.
 */
package com.edu.owlclass.data;

public class PayQrResp {
    public int code;
    public String qr;
    public int expire;
    public int interval;
    public String qrId;
    public int day;
    public long courseExpire;  //课程有效日期

    @Override
    public String toString() {
        return "PayQrResp{" +
                "code=" + code +
                ", qr='" + qr + '\'' +
                ", expire=" + expire +
                ", interval=" + interval +
                ", qrId=" + qrId +
                ", day=" + day +
                ", courseExpire=" + courseExpire +
                '}';
    }
}
