/*
 * Requests for the first page or the next page of one live course type.
 */
package com.edu.owlclass.business.usercenter.live;

import com.edu.owlclass.base.BasePresenter;

public interface LivePresenter extends BasePresenter {

	void loadMoreData(String reqType);

	void loadLiveData(String reqType);
}
