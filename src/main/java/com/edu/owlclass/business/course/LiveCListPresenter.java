/*
 * Presenter contract that loads the courses of a single grade.
 */
package com.edu.owlclass.business.course;

import com.edu.owlclass.base.BasePresenter;

public interface LiveCListPresenter extends BasePresenter {
    void loadCourses(int gradeId, String gradeTitle);
}
