/*
 * Callbacks the presenter uses to drive the user-info screen: the loading indicator, the login QR
 * code, the profile with membership status, the logged-out layout, the VIP list and toasts.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import android.support.annotation.NonNull;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.bean.ChannelVipBean;

import java.util.List;

public interface UserInfoView extends BaseView<UserInfoPresenter> {
    void showLoading();
    void hideLoading();
    void showQrcode(String qrJpg);
    void showUserInfo(String nickName, String loginName, String phoneNumber, String pic, int vipStatus, String expire);
    void showLoggedOut();
    void showVipList(@NonNull List<ChannelVipBean> items);
    void showToast(String msg);
}
