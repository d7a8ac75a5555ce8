/*
 * Callbacks the detail page implements: one fills the grade navigation, and the other draws a
 * tab's content for a given grade and tab name.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.ClassifyDetailResp;
import com.edu.owlclass.data.ClassifyLeftListResp;

public interface DetailView extends BaseView<DetailPresenter> {

    /**
     * 年级目录
     */
    void showLeftList(ClassifyLeftListResp data);

    /**
     * 商品列表
     */
    void showTabData(ClassifyDetailResp data, int grade, String tabName);
}
