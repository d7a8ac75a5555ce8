/*
 * Actions the collect view can request: delete one saved course, or all.
 */
package com.edu.owlclass.business.usercenter.collect;

import com.edu.owlclass.base.BasePresenter;

public interface CollectPresenter extends BasePresenter {

    void deleteCollect(long courseId);

    void deleteAll();
}
