/*
 * Serializable holder for a QR session: its id, state, event, a member number and a uuid string,
 * all printed by toString.
 */
package com.edu.owlclass.data.bean;

import java.io.Serializable;

public class QrBean implements Serializable {

    public String qrId;
    public String state;
    public String event;
    public int menberId;
    public String uuid;

    @Override
    public String toString() {
        return "QrBean{" +
                "qrId='" + qrId + '\'' +
                ", state='" + state + '\'' +
                ", event='" + event + '\'' +
                ", menberId=" + menberId +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
