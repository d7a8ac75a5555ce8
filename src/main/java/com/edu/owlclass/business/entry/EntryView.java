package com.edu.owlclass.business.entry;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.StartAppResp;

/**
 * 启动页 - View
 *
 */
public interface EntryView extends BaseView<EntryPresenter> {
    /**
     * 显示启动图
     */
    void showStartApp(StartAppResp resp);

    //显示Switch接口结果
    void showSwitch(boolean ok);

    /**
     * 显示loading
     */
    void showLoading();
}
