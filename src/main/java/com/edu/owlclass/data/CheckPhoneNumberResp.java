/*
 * Carries a status code and a QR code url as public fields, and toString prints both.
 */
package com.edu.owlclass.data;

import java.io.Serializable;

public class CheckPhoneNumberResp implements Serializable {
    public int status;
    public String qrUrl;

    @Override
    public String toString() {
        return "CheckPhoneNumberResp{" +
                "status=" + status +
                ", qrUrl='" + qrUrl + '\'' +
                '}';
    }
}
