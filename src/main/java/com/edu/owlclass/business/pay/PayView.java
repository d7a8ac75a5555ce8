/*
 * Callbacks a PayPresenter uses to update the payment screen: meals, QR code, loading state,
 * messages, payment status and success, and the switch from login to the main page.
 */
package com.edu.owlclass.business.pay;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.business.pay.model.CardModel;

import java.util.List;

public interface PayView extends BaseView<PayPresenter> {
    void showPaySuccess(boolean isBought, String way, String orderNo, double price);

    void showLoading(boolean visible);

    void showStatus(boolean success, String msg);

    void initPage();

    void showMeals(List<CardModel> meals);

    void scrollToMeal(int position);

    void showQrCode(String url);

    void showMessage(String msg);

    void showPayStatus(String payStatus);
}
