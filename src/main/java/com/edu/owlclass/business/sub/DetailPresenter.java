/*
 * Presenter contract that loads one tab's content for a grade.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.base.BasePresenter;

public interface DetailPresenter extends BasePresenter {

    void loadSubItem(int grade, String tabName);
}
