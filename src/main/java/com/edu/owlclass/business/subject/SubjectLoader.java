package com.edu.owlclass.business.subject;

import com.edu.owlclass.data.SubjectReq;
import com.edu.owlclass.data.SubjectResp;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * Fetches one subject by id and forwards the result to a SubjectView. start sends a SubjectReq
 * whose callback passes the response to showSubject or the error code to showError, and stop
 * clears the tag of that request.
 */
public class SubjectLoader implements SubjectPresenter {

    private String taskId;
    private SubjectView view;
    private int subjectId;

    SubjectLoader(SubjectView view, int subjectId) {
        this.view = view;
        // Registering at construction gives the view a presenter that it can stop during teardown.
        this.view.setPresenter(this);
        this.subjectId = subjectId;
    }


    @Override
    public void start() {
        taskId = new SubjectReq(subjectId)
                .execute(new HttpCallback() {
                    @Override
                    public void onHttpError(String s, int i, HttpError httpError) {
                        // Only a callback whose tag equals the stored id reaches the view, and
                        // callbacks with any other tag are dropped.
                        if (s.equals(taskId)) {
                            view.showError(i);
                        }
                    }

                    @Override
                    public void onHttpSuccess(String s, Object o) {
                        if (s.equals(taskId)) {
                            view.showSubject((SubjectResp) o);
                        }
                    }
                }, SubjectResp.class);
    }

    @Override
    public void stop() {
        // Cancels the last request; before start the id is null.
        HttpManager.getInstance().clearTag(taskId);
    }
}
