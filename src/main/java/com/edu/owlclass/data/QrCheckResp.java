/*
 * Carries the reply to a single QR check: status, type, a long expire value and consultQr;
 * toString prints status under the label chapterStatus.
 */
package com.edu.owlclass.data;

public class QrCheckResp {

    public String status;
    public String type;
    public long expire;
    public String consultQr;

    @Override
    public String toString() {
        return "QrCheckResp{" +
                "chapterStatus='" + status + '\'' +
                ", type='" + type + '\'' +
                ", expire=" + expire +
                ", consultQr='" + consultQr + '\'' +
                '}';
    }
}
