/*
 * Calls PayQrFragmen makes: requestPayQr when the view is created and on refresh, and cancelTasks
 * in onDestroyView.
 */
package com.edu.owlclass.business.channelvip.pay;

/**
 * What PayQrFragmen asks of its presenter: a pay QR for the card, and to stop every request and
 * the pending refresh when the screen goes away.
 */
public interface PayQrContract {

    void requestPayQr();

    void cancelTasks();
}
