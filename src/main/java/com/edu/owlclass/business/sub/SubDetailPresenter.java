/*
 * Loads the left list on start and, for each grade and subject pair, a detail response, and hands
 * each one to a DetailView. Both requests call back into onHttpSuccess and onHttpError, which
 * route them by matching the tag against the stored task ids. Detail responses are cached under a
 * grade_subject key until stop, and a cache hit shows the cached data at once.
 */
package com.edu.owlclass.business.sub;

import com.edu.owlclass.data.ClassifyDetailReq;
import com.edu.owlclass.data.ClassifyDetailResp;
import com.edu.owlclass.data.ClassifyLeftListReq;
import com.edu.owlclass.data.ClassifyLeftListResp;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.HashMap;

public class SubDetailPresenter implements DetailPresenter, HttpCallback{

    private static final String TAG = "SubDetailPresenter";
    /**
     * These hold the grade and subject of the last detail request sent, and a cache hit leaves
     * them unchanged. onHttpSuccess shows a response only when it matches this pair.
     */
    private String subject = "0";
    private int grade = 0;

    private String leftListTaskId;
    private String detailTaskId;

    private DetailView view;
    private HashMap<String,ClassifyDetailResp> detailCache = new HashMap<>();

    public SubDetailPresenter(DetailView view) {
        this.view = view;
        this.view.setPresenter(this);

    }

    @Override
    public void loadSubItem(int grade, String subject) {
        // The cache key is the grade, a separator and the subject text: grade 3 with subject "7"
        // gives "3_7". onHttpSuccess builds the same key from the response.
        ClassifyDetailResp resp = detailCache.get(grade + "_" + subject);
        if (resp == null) {
            // The previous detail request is cancelled before a new one replaces it.
            HttpManager.getInstance().clearTag(detailTaskId);
            this.grade = grade;
            this.subject = subject;
            detailTaskId = new ClassifyDetailReq(grade,subject).execute(this,ClassifyDetailResp.class);
        }else {
            HttpManager.getInstance().clearTag(detailTaskId);
            // With the id nulled, a late result from the cleared request no longer matches in the
            // callbacks, so it cannot replace the cached data just shown.
            detailTaskId = null;
            view.showTabData(resp,grade,subject);
        }

    }

    @Override
    public void onHttpError(String requestTag, int errorCode, HttpError httpError) {
        if (requestTag.equals(detailTaskId)) {
            // A null response tells the view that the detail for this grade and subject failed to
            // load.
            view.showTabData(null,grade,subject);
        }
    }

    @Override
    public void onHttpSuccess(String requestTag, Object o) {
        if(requestTag.equals(leftListTaskId)) {
            ClassifyLeftListResp leftListResp = (ClassifyLeftListResp) o;
            LogUtils.logInfo(TAG,"leftListTaskId onHttpSuccess resp: " + leftListResp);
            view.showLeftList(leftListResp);
        }else if (requestTag.equals(detailTaskId)) {
            ClassifyDetailResp classifyDetailResp = (ClassifyDetailResp) o;
            LogUtils.logInfo(TAG,"subDetaiTaskId onHttpSuccess resp: " + classifyDetailResp);
            // The key is built from the response's own fields, so it lines up with the lookup in
            // loadSubItem only when the server echoes the requested grade and subject.
            detailCache.put(classifyDetailResp.grade+"_"+classifyDetailResp.subject,classifyDetailResp);
            if (grade == classifyDetailResp.grade && subject.equals(classifyDetailResp.subject)) {
                view.showTabData(classifyDetailResp,grade,subject);
            }
        }
    }

    @Override
    public void start() {
        leftListTaskId = new ClassifyLeftListReq().execute(this , ClassifyLeftListResp.class);
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(leftListTaskId);
        HttpManager.getInstance().clearTag(detailTaskId);
        detailCache.clear();
    }
}
