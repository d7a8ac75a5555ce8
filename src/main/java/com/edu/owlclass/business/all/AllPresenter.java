package com.edu.owlclass.business.all;

import com.edu.owlclass.base.BasePresenter;

/**
 * MVP 协议：组件列表
 */

public interface AllPresenter extends BasePresenter {

}
