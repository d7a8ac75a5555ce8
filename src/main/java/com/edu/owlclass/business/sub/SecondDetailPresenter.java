/*
 * Loads a list once on start and, per grade, a detail response over HTTP, and passes each one to a
 * SubView. Both requests report back through this object's onHttpSuccess and onHttpError, which
 * tell them apart by comparing the callback tag with the stored task ids. Detail responses are
 * cached by grade until stop, so returning to a grade shows the cached copy without sending a
 * request.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.data.GetSecondDetailReq;
import com.edu.owlclass.data.GetSecondDetailResp;
import com.edu.owlclass.data.SecondListReq;
import com.edu.owlclass.data.SecondListResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.HashMap;

public class SecondDetailPresenter implements SubPresenter ,HttpCallback{

    private String listTaskId;
    private String detailTaskId;

    private SubView view;
    private HashMap<Integer,GetSecondDetailResp> detailCache = new HashMap<>();
    private int grade;
    public SecondDetailPresenter(SubView subView) {
        this.view = subView;
        this.view.setPresenter(this);

    }

    @Override
    public void loadGrade(int grade) {
        // The grade is recorded first, so a response for a grade chosen earlier is cached but not
        // shown.
        this.grade = grade;
        GetSecondDetailResp resp = detailCache.get(grade);
        if (resp == null) {
            HttpManager.getInstance().clearTag(detailTaskId);
            detailTaskId = new GetSecondDetailReq(grade).execute(this,GetSecondDetailResp.class);
        }else {
            // On a cache hit the earlier detail request keeps its id and is not cleared. If it
            // returns, its response is cached and shown only if its grade is still the current
            // one.
            view.showSecondDetail(resp);
        }

    }

    @Override
    public void onHttpError(String requestTag, int errorCode, HttpError httpError) {
        if (requestTag.equals(detailTaskId)) {
            view.showSecondDetail(null);
        }
    }

    @Override
    public void onHttpSuccess(String requestTag, Object o) {
        if (requestTag.equals(listTaskId)) {
            SecondListResp secondListResp = (SecondListResp) o;
            view.showSubList(secondListResp.list);
        } else if (requestTag.equals(detailTaskId)) {
            GetSecondDetailResp detailResp = (GetSecondDetailResp) o;
            detailCache.put(detailResp.grade,detailResp);
            if (detailResp.grade == grade) {
                view.showSecondDetail(detailResp);
            }

        }
    }

    @Override
    public void start() {
        listTaskId = new SecondListReq().execute(this,SecondListResp.class);
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(listTaskId);
        HttpManager.getInstance().clearTag(detailTaskId);
        detailCache.clear();
    }
}
