/*
 * Receives a first page that replaces the list, or a later page to append, each tagged with its
 * request type.
 */
package com.edu.owlclass.business.usercenter.live;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.MyLiveCourseResp;

public interface LiveView extends BaseView<LivePresenter> {

	void displayLiveData(String reqType, MyLiveCourseResp resp);

	void appendLiveData(String reqType, MyLiveCourseResp resp);
}
