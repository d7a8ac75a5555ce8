/*
 * Holds the list of grade groups for live courses, each a grade number paired with a display
 * title. The list is a public field with no null default.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class LiveCourseGroupResp {

    public ArrayList<Grade> list;

    public static class Grade {
        public int grade;
        public String title;//各个年级标题

        @Override
        public String toString() {
            return "GRADE{" +
                    "grade=" + grade +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LiveCourseGroupResp{" +
                "list=" + list +
                '}';
    }
}
