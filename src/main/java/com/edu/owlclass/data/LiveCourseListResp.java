/*
 * Holds a list of live courses for one grade and subject, each with its teacher, cover, chapter
 * text, quota and opening time. All fields are public and filled from outside; the class only adds
 * toString output.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class LiveCourseListResp {

    public int grade;
    public String subject;
    public ArrayList<Course> list;

    public static class Course {
        public int cid;
        public String title;
        public String cover;
        public String chapter;
        public String intro;
        public int fullQuota;
        public String openTime;
        public Teacher teacher;

        /**
         * The labels differ from the field names: chapter prints as chapterName and fullQuota as
         * remain, so log output must be read with that mapping.
         */
        @Override
        public String toString() {
            return "Course{" +
                    "cid=" + cid +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", chapterName='" + chapter + '\'' +
                    ", intro='" + intro + '\'' +
                    ", remain=" + fullQuota +
                    ", openTime='" + openTime + '\'' +
                    ", teacher=" + teacher +
                    '}';
        }
    }

    /**
     * Separate from LiveCourseDetailResp.Teacher and LiveRoomsResp.Teacher, though it has the same
     * three fields.
     */
    public static class Teacher {

        public String photo;
        public String name;
        public String title;

        @Override
        public String toString() {
            return "Teacher{" +
                    "photo='" + photo + '\'' +
                    ", name='" + name + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LiveCourseListResp{" +
                "grade=" + grade +
                ", subject='" + subject + '\'' +
                ", list=" + list +
                '}';
    }
}
