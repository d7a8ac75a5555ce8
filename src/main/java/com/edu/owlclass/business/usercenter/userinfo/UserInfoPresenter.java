/*
 * Presenter contract: base lifecycle calls plus logout for the user-info page.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import com.edu.owlclass.base.BasePresenter;

public interface UserInfoPresenter extends BasePresenter {
    void logout();
}
