/*
 * Receives the detail-screen results: the loaded course detail, and the sign-up outcome with its
 * message.
 */
package com.edu.owlclass.business.course;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.LiveCourseDetailResp;

public interface LiveCDetailView extends BaseView<LiveCDetailPresenter> {
    void showCourseDetail(LiveCourseDetailResp data);

    void showSignUpResult(boolean success, String message);
}
