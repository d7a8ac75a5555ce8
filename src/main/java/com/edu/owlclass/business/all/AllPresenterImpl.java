/*
 * Fetches the classify icon list over HTTP and hands the result to its view: success passes the
 * response to updateIconList, and any error shows the empty state.
 */
package com.edu.owlclass.business.all;

import com.edu.owlclass.data.ClassifyIconListReq;
import com.edu.owlclass.data.ClassifyIconListResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * MVP 协议组件列表实现
 */

public class AllPresenterImpl implements AllPresenter, HttpCallback {

  private AllView view;
  private String requestId;

  public AllPresenterImpl(AllView view) {
    this.view = view;
    this.view.setPresenter(this);
  }

  @Override
  public void onHttpError(String s, int i, HttpError httpError) {
    view.showNoContent();
  }

  @Override
  public void onHttpSuccess(String s, Object o) {
    ClassifyIconListResp resp = (ClassifyIconListResp) o;
    view.updateIconList(resp);
  }

  @Override
  public void start() {
    ClassifyIconListReq req = new ClassifyIconListReq();
    // The returned id is kept as the request tag, which stop uses to drop the pending request.
    requestId = req.execute(this, ClassifyIconListResp.class);
  }

  @Override
  public void stop() {
    HttpManager.getInstance().clearTag(requestId);
  }
}
