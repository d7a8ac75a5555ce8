/*
 * Operations PayActivity calls on its presenter: loading meals, loading or checking a meal's QR
 * code, and starting login.
 */
package com.edu.owlclass.business.pay;

import com.edu.owlclass.base.BasePresenter;

public interface PayPresenter extends BasePresenter {
    void loadQrCode(int productId, int productType, int mealPosition);

    /**
     * Reports whether the QR code for this meal position is loaded already, so the view can skip
     * reloading it.
     */
    boolean isQrLoaded(int position);

    void loadMeals(int productId, int productType);

    public void requestLogin();
}
