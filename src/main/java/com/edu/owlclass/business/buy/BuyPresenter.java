package com.edu.owlclass.business.buy;

import com.edu.owlclass.base.BasePresenter;

/**
 * 购买卡的请求
 */
public interface BuyPresenter extends BasePresenter {

}
