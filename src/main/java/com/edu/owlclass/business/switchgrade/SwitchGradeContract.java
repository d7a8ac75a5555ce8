/*
 * MVP contract for the grade screen. The view receives its presenter through setPresenter and is
 * given navigation data or null. The presenter is started once and detached when the view is
 * destroyed.
 */
package com.edu.owlclass.business.switchgrade;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.NavResp;

/**
 * 选择年级页 MVP 协议
 */
public interface SwitchGradeContract {

    interface SwitchGradeView extends BaseView<SwitchGradePresenter> {
        /**
         * 显示分类及其年级; 请求失败时为 null
         */
        void showNavList(NavResp navList);
    }

    interface SwitchGradePresenter {
        void start();

        /**
         * 界面销毁: 取消请求, 不再回调界面
         */
        void detach();
    }
}
