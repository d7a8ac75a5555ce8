/*
 * Holds a subject reply: id, name, background URL, grade and a list of CourseBean entries, all
 * private, exposed only through getters, with no setters. CourseBean describes each course by id,
 * name, grade, thumbnail, book version, subject, source and a gift flag; its toString leaves out
 * name and isGift, and the outer toString leaves out grade.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class SubjectResp {

    private int id;
    private String name;
    private String bg;
    private ArrayList<CourseBean> list;

    /**
     * getBackgroundUrl and getCourseList expose bg and list under other names; getCourseList
     * returns the stored list itself, so changes made through it alter this response.
     */
    public String getBackgroundUrl() {
        return bg;
    }

    public ArrayList<CourseBean> getCourseList() {
        return list;
    }

    private String grade;

    public String getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SubjectResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", bg='" + bg + '\'' +
                ", list=" + list +
                '}';
    }

    public static class CourseBean {
        private int courseId;
        private String grade;
        private String thumb;
        private String bookVersion;
        private String subject;
        private String source;
        private boolean isGift;

        public String getBookVersion() {
            return bookVersion;
        }

        public String getGrade() {
            return grade;
        }

        /**
         * Returns courseId, so callers get the course id under the name getId.
         */
        public int getId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        public String getSubject() {
            return subject;
        }

        public String getThumbUrl() {
            return thumb;
        }

        private String name;

        @Override
        public String toString() {
            return "CourseBean{" +
                    "courseId=" + courseId +
                    ", grade='" + grade + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", bookVersion='" + bookVersion + '\'' +
                    ", subject='" + subject + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }

        public boolean isGift() {
            return isGift;
        }

    }
}
