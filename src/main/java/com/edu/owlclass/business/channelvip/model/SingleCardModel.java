/*
 * Builds a course price page from resp.course and hands the background and cards to ChannelModel.
 */
package com.edu.owlclass.business.channelvip.model;

import com.edu.owlclass.data.PriceinfoResp;

/**
 * Prices of one course (buy type 1): the response's course names the page, with its book version
 * in full-width brackets when it has one.
 */
public class SingleCardModel extends ChannelModel {

    private SingleCardModel(int id, String title, PriceinfoResp resp) {
        super(id, title, resp);
    }

    /**
     * @param source where the purchase started; a course's page is named by the course alone
     */
    public static SingleCardModel fromResp(PriceinfoResp resp, String source) {
        PriceinfoResp.Course course = resp.course;
        // A null or empty bookVersion leaves the bare course name. For example, name N with
        // version V gives N（V）, while an empty version gives just N.
        String title = course.bookVersion == null || course.bookVersion.isEmpty()
                ? course.courseName : course.courseName + "（" + course.bookVersion + "）";
        return new SingleCardModel(course.courseId, title, resp);
    }
}
