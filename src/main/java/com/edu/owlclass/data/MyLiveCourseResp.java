/*
 * One page of the user's live courses: the Course list plus totalPage and nowPage for paging. Each
 * Course holds its ids, status, end time as an int and as a string, cover data, and two Teacher
 * lists, lecturer and tutorship. The two lists share one Teacher type and differ only in the field
 * that holds them. All the types here are Serializable with public fields, so any field type added
 * must be Serializable too.
 */
package com.edu.owlclass.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MyLiveCourseResp implements Serializable {

    public ArrayList<Course> list;
    public int totalPage;       //总页数
    public int nowPage;

    /**
     * Prints only list, so totalPage and nowPage do not appear in logs.
     */
    @Override
    public String toString() {
        return "LiveCourseGroupResp{" +
                "list=" + list +
                '}';
    }

    public static class Course implements Serializable {
        public int id;
        public String name;
        public String type;
        public String coverType;
        public int classId;
        public int cid;
        public int status;
        /**
         * Held as an int; buyEndTimeStr carries a text form separately, and nothing here keeps the
         * two in step.
         */
        public int buyEndTime;
        public String openTime;
        public String desc;
        /**
         * A String rather than a boolean, so callers compare its text.
         */
        public String isExpress;        // 是否快递课
        public String className;
        public String buyEndTimeStr;
        public int chapterCount;  // 章节数
        public String coverPic;
        public ArrayList<Teacher> lecturer;
        public ArrayList<Teacher> tutorship;

        @Override
        public String toString() {
            return "Course{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", coverType='" + coverType + '\'' +
                    ", classId=" + classId +
                    ", cid=" + cid +
                    ", status=" + status +
                    ", buyEndTime=" + buyEndTime +
                    ", openTime='" + openTime + '\'' +
                    ", desc='" + desc + '\'' +
                    ", isExpress='" + isExpress + '\'' +
                    ", className='" + className + '\'' +
                    ", buyEndTimeStr='" + buyEndTimeStr + '\'' +
                    ", chapterCount=" + chapterCount +
                    ", coverPic='" + coverPic + '\'' +
                    ", lecturer=" + lecturer +
                    ", tutorship=" + tutorship +
                    '}';
        }
    }

    public static class Teacher implements Serializable {
        public int teacherId;
        /**
         * Plain int code; this class gives no meaning to its values.
         */
        public int teacherType;
        public String teacherHeadImg;
        public String teacherName;

        @Override
        public String toString() {
            return "Teacher{" +
                    "teacherId=" + teacherId +
                    ", teacherType=" + teacherType +
                    ", teacherHeadImg='" + teacherHeadImg + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    '}';
        }
    }

}
