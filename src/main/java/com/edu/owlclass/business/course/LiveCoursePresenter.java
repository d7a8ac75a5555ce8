/*
 * Loads the live course groups once through start() and then loads one course list per grade and
 * group pair. Each successful list response is kept in an in-memory map under a
 * "grade_<g>_group_<id>" key, so repeating a pair is answered from memory without a request. Only
 * the newest list request's tag is remembered. An uncached load cancels that tag and then issues a
 * new request. Both the success and the error callbacks report to the view with the grade and
 * group that were requested, and send null when there is nothing to show.
 */
package com.edu.owlclass.business.course;

import com.edu.owlclass.data.LiveCourseGroupReq;
import com.edu.owlclass.data.LiveCourseGroupResp;
import com.edu.owlclass.data.LiveCourseListReq;
import com.edu.owlclass.data.LiveCourseListResp;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.HashMap;

public class LiveCoursePresenter implements LiveCListPresenter {
    LiveCListView view;
    LiveCourseGroupResp courseGroup;
    /**
     * Entries are only added, never removed, so once a pair has loaded it is never fetched again
     * while this presenter lives.
     */
    HashMap<String, LiveCourseListResp> listCache = new HashMap<>();
    String requestTag;
    int currentGrade = 0;
    String currentGroup = "0";

    public LiveCoursePresenter(LiveCListView view) {
        this.view = view;
        view.setPresenter(this);
    }

    private void fetchCourseList(final int grade,final String group) {
        LiveCourseListReq request = new LiveCourseListReq(group,grade);
        requestTag = request.execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (Logger.isEnabled()) {
                    logMessage("LiveCourseGroupReq.onHttpError s = " + s + " ; i = " + i + " ; " + httpError.getMessage());
                }
                // A failed list request still reaches the view, as null, so it can leave its
                // loading state for that pair.
                view.showCourseList(null,grade,group);
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                LiveCourseListResp resp = (LiveCourseListResp) o;
                // The key takes the grade from the response but the group from the request, e.g.
                // grade 3 and group "7" give "grade_3_group_7".
                listCache.put("grade_" + resp.grade + "_group_" + group, resp);
                // A response for a grade other than the one asked for is still cached under its
                // own grade, but the view gets null for this request.
                if(grade ==resp.grade) {
                    view.showCourseList(resp,grade,group);
                } else {
                    view.showCourseList(null,grade,group);
                }
            }
        }, LiveCourseListResp.class);
    }

    @Override
    public void start() {
        fetchCourseGroups();
    }

    private void fetchCourseGroups() {
        new LiveCourseGroupReq().execute(new HttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                if (Logger.isEnabled()) {
                    logMessage("LiveCourseGroupReq.onHttpError s = " + s + " ; i = " + i + " ; " + httpError.getMessage());
                }
                // Only a 204 error clears the groups in the view; any other error leaves the view
                // as it was.
                if (i == 204) {
                    view.showCourseGroups(null);
                }
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                courseGroup = (LiveCourseGroupResp) o;
                view.showCourseGroups(courseGroup);
                if (Logger.isEnabled()) {
                    logMessage(courseGroup.toString());
                }
            }
        }, LiveCourseGroupResp.class);
    }

    @Override
    public void stop() {
    }

    private void logMessage(String logMessage) {
        Logger.debug("LiveCListPresenter", logMessage);
    }

    @Override
    public void loadCourses(int grade, String group) {
        // A cache hit skips the network and shows the stored list at once.
        LiveCourseListResp resp = listCache.get("grade_" + grade + "_group_" + group);
        if (resp == null) {
            HttpManager.getInstance().clearTag(requestTag);
            //取消之前请求 太快的请求需要取消再请求
            currentGrade = grade;
            currentGroup = group;
            // The callback captures these arguments, so it reports the pair that was asked for
            // even if a later call changes the current fields.
            fetchCourseList(currentGrade,currentGroup);
        } else {
            view.showCourseList(resp, grade, group);
        }
    }
}
