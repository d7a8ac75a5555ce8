/*
 * Defines what a detail-page screen offers its caller. This covers loading and content states,
 * refresh, playback start, the favourite check, the purchase dialog, hiding the ad, lesson
 * selection and focus updates. It also has getters for the current video, icon info by level, the
 * recommendation list and the current ad set. It extends BasePresenter, so an implementation
 * carries that contract as well.
 */
package com.edu.owlclass.business.detail;

import com.edu.owlclass.base.BasePresenter;
import com.edu.owlclass.business.detail.model.VodAdModel;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.data.GlobalParamsResp;

import java.util.List;

/**
 * @desc 点播详情页View
 */
public interface DetailView extends BasePresenter {
    /**
     * 显示加载中界面
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 显示课程详情界面
     */
    void showContent();

    /**
     * 刷新详情页面
     */
    void refresh();

    /**
     * 开始播放视频
     */
    void startPlay();

    /**
     * 是否已收藏
     */
    boolean isFavorite();

    /**
     * 显示购买弹窗
     */
    void showBuyDialog();

    /**
     * 返回分类信息
     */
    GlobalParamsResp.IconInfo getIconInfo(int level);

    /**
     * 隐藏广告画面
     */
    void hideAd();

    /**
     * 设置选中项
     * @param index 选中序号
     */
    void selectLesson(int index);

    /**
     *
     * @return 推荐视频
     */
    List<LessonModel> getRecommendList();

    /**
     * 返回当前视频信息
     */
    GlobalParamsResp.GVodInfoBean getVodInfo();

    /**
     * 设置focus
     */
    void updateFocus();

    /** 获取当前广告集信息 {@link VodAdModel} */
    VodAdModel getVodAd();

    void showLessonIndex(int index);
}
