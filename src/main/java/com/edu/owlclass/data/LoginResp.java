/*
 * Login reply holding a qr string and an int interval, with toString for logging.
 */
package com.edu.owlclass.data;

public class LoginResp {
    public String qr;
    public int interval;

    @Override
    public String toString() {
        return "LoginResp{" +
                "qr='" + qr + '\'' +
                ", interval=" + interval +
                '}';
    }
}
