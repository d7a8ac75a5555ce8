/*
 * Carries only the QR id string of a payment.
 */
package com.edu.owlclass.data.event;

public class PayStatusEvent {

    public String qrId;

    public PayStatusEvent(String qrId) {
        this.qrId = qrId;
    }
}
