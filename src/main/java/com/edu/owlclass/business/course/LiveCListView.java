/*
 * View contract for the course list: the grade groups used for navigation, and the courses
 * delivered with the grade they were requested for.
 */
package com.edu.owlclass.business.course;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.LiveCourseGroupResp;
import com.edu.owlclass.data.LiveCourseListResp;

public interface LiveCListView extends BaseView<LiveCListPresenter> {
    void showCourseGroups(LiveCourseGroupResp data);

    void showCourseList(LiveCourseListResp data, int gradeId, String gradeTitle);
}
