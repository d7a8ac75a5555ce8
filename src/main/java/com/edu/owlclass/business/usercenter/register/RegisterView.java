/*
 * Callbacks the register presenter uses to report a number's status, countdown seconds, errors and
 * code success to the screen.
 */
package com.edu.owlclass.business.usercenter.register;

import com.edu.owlclass.base.BaseView;

public interface RegisterView extends BaseView<RegisterPresenter> {
    void onPhoneRegistered(String phoneNumber);

    void onPhoneNotRegistered(String phoneNumber, String codeUrl);

    void onCountdownTick(int seconds);

    void showError(String text);

    void onCodeVerified();

}
