/*
 * Deprecated presenter that feeds a ScheduleView. start fetches the course detail and passes it to
 * showDetail, and stop cancels that request by its tag. loadSchedule reads the saved play record
 * for any course id and reports its schedule. The constructor registers the presenter with the
 * view.
 */
package com.edu.owlclass.business.detail;

import com.edu.owlclass.data.HomeDetailReq;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.manager.record.PlayRecordCallback;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.List;

@Deprecated
public class SchedulePresenterImpl implements SchedulePresenter {
    private String requestId;
    private ScheduleView view;
    private int courseId;

    public SchedulePresenterImpl(ScheduleView view, int courseId) {
        this.view = view;
        view.setPresenter(this);
        this.courseId = courseId;
    }

    @Override
    public void loadSchedule(int id) {
        PlayRecordManager.getInstance().queryRecords(id, new PlayRecordCallback() {
            @Override
            public void onRecords(List<PlayRecordEntity> records) {
                // -2 means no record exists, kept apart from -1, which DetailPresenter.hideLoading
                // saves once the last lesson has finished.
                if (records.isEmpty()) {
                    view.showSchedule(-2);
                } else {
                    PlayRecordEntity record = records.get(0);
                    view.showSchedule(record.getSchedule());
                }
            }
        });
    }

    @Override
    public void start() {
        fetchDetail();
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(requestId);
    }

    private void fetchDetail() {
        requestId = new HomeDetailReq(courseId).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object model) {
                HomeDetailResp resp = (HomeDetailResp) model;
                view.showDetail(resp);
            }

            // Errors are ignored, so showDetail is simply not called.
            @Override
            public void onHttpError(String url, int code, HttpError error) {

            }
        }, HomeDetailResp.class);
    }
}
