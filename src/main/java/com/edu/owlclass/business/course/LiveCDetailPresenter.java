/*
 * Presenter contract for the course detail screen: load the course detail, and sign up for a
 * course.
 */
package com.edu.owlclass.business.course;

import com.edu.owlclass.base.BasePresenter;

public interface LiveCDetailPresenter extends BasePresenter {
    void requestCourseDetail(int cid);

    void signUp(int cid);
}
