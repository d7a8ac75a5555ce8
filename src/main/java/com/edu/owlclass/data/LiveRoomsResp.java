/*
 * Holds the list of live rooms, each with course id, title, cover, chapter text and intro,
 * teacher, opening time, a remain count, a status code, a countdown, a consult QR link, subject
 * and grade. It and its nested types are all Serializable, so the whole list can be written out as
 * one object.
 */
package com.edu.owlclass.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveRoomsResp implements Serializable {


    public ArrayList<RoomInfo> list;

    public static class RoomInfo implements Serializable {
        public int cid;
        public String title;
        public String cover;
        public String chapter;
        public String chapterIntro;
        public String openTime;
        public Teacher teacher;
        public int remain;
        public int status;
        public long countdown;
        public String counselQr;
        public String subject;
        public int grade;


        /**
         * Labels differ from field names: chapter prints as chapterName and status as
         * chapterStatus.
         */
        @Override
        public String toString() {
            return "ROOM_INFO{" +
                    "cid=" + cid +
                    ", title='" + title + '\'' +
                    ", cover='" + cover + '\'' +
                    ", chapterName='" + chapter + '\'' +
                    ", chapterIntro='" + chapterIntro + '\'' +
                    ", teacher=" + teacher +
                    ", openTime='" + openTime + '\'' +
                    ", remain=" + remain +
                    ", chapterStatus=" + status +
                    ", countdown=" + countdown +
                    ", counselQr='" + counselQr + '\'' +
                    ", subject='" + subject + '\'' +
                    ", grade=" + grade +
                    '}';
        }
    }

    /**
     * Has the same three fields as the other Teacher classes in this package but is a separate,
     * Serializable type.
     */
    public static class Teacher implements Serializable {

        public String photo;
        public String name;
        public String title;

        @Override
        public String toString() {
            return "Teacher{" +
                    "photo='" + photo + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LiveCourseListResp{" +
                "list=" + list +
                '}';
    }
}
