/*
 * Contract the list presenter uses to push either the icon list or the empty state.
 */
package com.edu.owlclass.business.all;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.ClassifyIconListResp;

/**
 * MVP 协议：组件列表
 */

public interface AllView extends BaseView<AllPresenter> {
  /**
   * 更新分类图标列表
   */
  void updateIconList(ClassifyIconListResp iconListResp);

  void showNoContent();
}
