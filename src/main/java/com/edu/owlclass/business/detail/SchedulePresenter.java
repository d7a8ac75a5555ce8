/*
 * Presenter contract for the schedule screen, adding loadSchedule to BasePresenter.
 */
package com.edu.owlclass.business.detail;

import com.edu.owlclass.base.BasePresenter;

public interface SchedulePresenter extends BasePresenter {
    void loadSchedule(int id);
}
