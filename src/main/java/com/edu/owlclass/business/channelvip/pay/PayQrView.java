/*
 * Callbacks the QR payment presenter calls to update its screen's QR, loading state, success,
 * messages and toasts.
 */
package com.edu.owlclass.business.channelvip.pay;

public interface PayQrView {
    public void showQrCode(String qr);

    public void setLoading(boolean isLoading);

    public void showPaySuccess(boolean needRefresh, String type, String courseName, double price);

    public void refreshCardState();

    public void showMessage(boolean needRecharge, String message);

    public void showToast(String text);
}
