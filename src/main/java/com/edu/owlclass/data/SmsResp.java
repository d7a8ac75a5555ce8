package com.edu.owlclass.data;

import java.io.Serializable;

/**
 * Serializable holder for the integer status returned by the SMS call; toString prints it.
 */
public class SmsResp implements Serializable {
    public int status;

    @Override
    public String toString() {
        return "SmsResp{" +
                "status=" + status +
                '}';
    }
}
