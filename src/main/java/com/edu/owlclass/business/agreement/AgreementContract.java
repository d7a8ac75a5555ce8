/*
 * MVP contract of the agreement page. The view receives its presenter and the confirm result, and
 * offers a Context. The presenter opens agreements by type and confirms consent.
 */
package com.edu.owlclass.business.agreement;

import android.content.Context;

import com.edu.owlclass.base.BaseView;

/**
 * 协议页 MVP 协议
 */
public interface AgreementContract {

    interface AgreementView extends BaseView<AgreementPresenter> {
        /**
         * 确认同意的结果
         */
        void onAuthResult(boolean result);

        Context getHostContext();
    }

    interface AgreementPresenter {
        void start();

        /**
         * 打开协议: 1 用户协议, 2 隐私政策, 3 儿童隐私保护
         */
        void openAgreement(int type);

        /**
         * 确认同意全部协议
         */
        void confirmAuth();
    }
}
