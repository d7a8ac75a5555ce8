/*
 * Reports a payment outcome, the place the payment flow started from, and an optional consult QR
 * string.
 */
package com.edu.owlclass.data.event;

public class PayResultEvent {

    /**
     * Holds one of the PayResultFromType codes, although nothing in this class checks the value.
     */
    public int type;
    public String consultQr;
    public boolean isPaySuccess;

    public PayResultEvent(int type, boolean isPaySuccess, String consultQr) {
        this.type = type;
        this.consultQr = consultQr;
        this.isPaySuccess = isPaySuccess;
    }

    @Override
    public String toString() {
        return "PayResultEvent{" +
                "type=" + type +
                ", consultQr=" + consultQr +
                ", isPaySuccess=" + isPaySuccess +
                '}';
    }

    /**
     * Origin codes 0 to 2 for type: the buy activity, the VOD detail QR code and the VOD detail
     * buy dialog.
     */
    public interface PayResultFromType{
        int FROM_BUY_ACTIVITY = 0;
        int FROM_VOD_DETAIL_QR_CODE = 1;
        int FROM_VOD_DETAIL_BUY_DIALOG = 2;
    }
}
