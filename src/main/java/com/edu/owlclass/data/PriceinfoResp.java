/*
 * Price info reply: the course, meal and channel it refers to, a background image and the list of
 * purchase Card entries. Course, Meal, Channel and Card are inner (non-static) classes, so each
 * instance belongs to an enclosing PriceinfoResp. Code outside this class can create them only
 * through an existing PriceinfoResp. toString prints every field except bg.
 */
package com.edu.owlclass.data;

import java.util.List;

public class PriceinfoResp {

    public Course course;
    public Meal meal;
    public Channel channel;
    public String bg;
    public List<Card> list;

    @Override
    public String toString() {
        return "PriceinfoResp{" +
                "course=" + course +
                ", meal=" + meal +
                ", channel=" + channel +
                ", list=" + list +
                '}';
    }


    public class Course {
        public String courseName;
        public int courseId;
        public String bookVersion;  //册别版本号
        @Override
        public String toString() {
            return "Course{" +
                    "courseId=" + courseId +
                    ", bookVersion='" + bookVersion + '\'' +
                    ", courseName='" + courseName + '\'' +
                    '}';
        }
    }

    public class Meal {
        public String name;
        public int id;
        @Override
        public String toString() {
            return "Meal{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    '}';
        }
    }


    public class Channel{
        public int id;
        public String name;
        public String grade;
        @Override
        public String toString() {
            return "Channel{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", grade='" + grade + '\'' +
                    '}';
        }
    }

    public class Card {
        public int cardId;
        public String cardName;
        /**
         * A double, so toString shows it in Java's double form; a price of 10 prints as
         * cardPrice=10.0.
         */
        public double cardPrice;
        public String cardUrl;
        public String cardDes;
        public String cardPic;

        @Override
        public String toString() {
            return "Card{" +
                    "cardId=" + cardId +
                    ", cardName='" + cardName + '\'' +
                    ", cardPrice=" + cardPrice +
                    ", cardUrl='" + cardUrl + '\'' +
                    ", cardDes='" + cardDes + '\'' +
                    ", cardPic='" + cardPic + '\'' +
                    '}';
        }
    }

}
