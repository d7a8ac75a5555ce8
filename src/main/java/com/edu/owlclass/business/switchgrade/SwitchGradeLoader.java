/*
 * Presenter that fetches navigation data once per start call and passes it to the view, or passes
 * null on failure.
 */
package com.edu.owlclass.business.switchgrade;

import com.edu.owlclass.data.NavReq;
import com.edu.owlclass.data.NavResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 加载首页分类导航 (nav), 交给选择年级页显示
 */
public class SwitchGradeLoader implements SwitchGradeContract.SwitchGradePresenter, HttpCallback {

    private SwitchGradeContract.SwitchGradeView view;
    private String taskId;

    public SwitchGradeLoader(SwitchGradeContract.SwitchGradeView view) {
        this.view = view;
        // Registers itself with the view at construction, so the view holds its presenter from
        // then on.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // 版本 0: 总是取完整的导航数据
        taskId = new NavReq(0).execute(this, NavResp.class);
    }

    @Override
    public void detach() {
        // clearTag cancels the pending request, and view is set to null so any callback that still
        // arrives is dropped.
        HttpManager.getInstance().clearTag(taskId);
        view = null;
    }

    @Override
    public void onHttpSuccess(String s, Object o) {
        // The tag check drops responses from an earlier start call whose taskId has since been
        // replaced.
        if (view != null && s.equals(taskId)) {
            view.showNavList((NavResp) o);
        }
    }

    @Override
    public void onHttpError(String s, int i, HttpError httpError) {
        if (view != null && s.equals(taskId)) {
            view.showNavList(null);
        }
    }
}
