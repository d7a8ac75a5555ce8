/*
 * View contract that receives a grade's second-level menu list and the detail data for an entry
 * from it.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.GetSecondDetailResp;
import com.edu.owlclass.data.bean.SubListBean;

import java.util.List;

public interface SubView extends BaseView<SubPresenter>{
    /**
     * 显示二级菜单列表
     * @param data 二级菜单列表
     */
    void showSubList(List<SubListBean> data);

    /**
     * 显示二级菜单详情数据
     * @param data 二级菜单详情数据
     */
    void showSecondDetail(GetSecondDetailResp data);
}
