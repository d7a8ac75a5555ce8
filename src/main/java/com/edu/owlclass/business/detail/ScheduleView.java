/*
 * View contract for the schedule screen: it receives the course detail and the saved lesson
 * position from SchedulePresenterImpl.
 */
package com.edu.owlclass.business.detail;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.HomeDetailResp;

public interface ScheduleView extends BaseView<SchedulePresenter> {
    void showDetail(HomeDetailResp detail);
    /**
     * pos is the saved schedule index, -1 when the last lesson was finished, or -2 when no record
     * exists.
     */
    void showSchedule(int pos);
}
