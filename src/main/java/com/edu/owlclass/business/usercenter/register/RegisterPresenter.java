/*
 * Requests the register screen makes: send an SMS code, check a phone number and check an entered
 * code.
 */
package com.edu.owlclass.business.usercenter.register;

import com.edu.owlclass.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter {
    void requestAuthCode(String phoneNumber);
    void checkPhoneNumber(String phoneNumber);
    void checkAuthCode(String code);
}
