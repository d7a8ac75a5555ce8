package com.edu.owlclass.business.buy;

import com.edu.owlclass.base.BaseView;

/**
 * 购买卡的View
 * <p>
 * {@link BuyPresenter}
 */
public interface BuyView extends BaseView<BuyPresenter> {

    /**
     * 显示Loading UI
     */
    void showLoading();

    /**
     * 隐藏Loading UI
     */
    void hideLoading();

    /**
     * 显示支付背景图
     *
     * @param bgUrl 背景图地址
     */
    void showPayBg(String bgUrl);
}
