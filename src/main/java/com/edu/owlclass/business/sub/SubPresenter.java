/*
 * Presenter contract that loads the second-level menu for a grade ID.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.base.BasePresenter;

public interface SubPresenter extends BasePresenter{
    /**
     * 加载grade年级的二级菜单名
     * @param grade 年级ID
     */
    void loadGrade(int grade);
}
