package com.edu.owlclass.business.home;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.data.NavResp;
import com.edu.owlclass.data.PreContentListResp;
import com.edu.owlclass.data.bean.NoticeBean;

/**
 * 首页 - View
 *
 */
public interface HomeView extends BaseView<HomePresenter> {

    /**
     * 展示首页数据
     */
    void showHomeContent(HomeContentResp contentResp);

    /**
     * 展示预览数据
     */
    void showPreContent(PreContentListResp preContent);

    /**
     * 显示公告
     */
    void showNotice(NoticeBean bean);

    /**
     * 展示栏目数据
     */
    void showNav(NavResp navResp);

    /**
     * 显示loading
     */
    void showLoading();

    /**
     * 隐藏loading
     */
    void hideLoading();
}
