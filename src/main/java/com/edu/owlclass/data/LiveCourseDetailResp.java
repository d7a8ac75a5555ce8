/*
 * Holds the detail of a live course: cover images, teacher, pricing, purchase and sign-up flags,
 * the current chapter and the list of chapters. hasBuy decides ownership differently for type 3,
 * which checks the sign-up flag instead of isBuy. ChapterInfo maps its numeric status and flags to
 * booleans and to a Chinese status label.
 */
package com.edu.owlclass.data;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveCourseDetailResp implements Serializable {

    public String title;
    public int cid;
    public ArrayList<String> coverList;
    public String playUrl;
    public String intro;
    public Teacher teacher;
    public String openTime;
    public int remain;
    public int courseHours;
    public int type;//为 3 时已购买判断逻辑不同
    public float price;
    public float disCountPrice;
    public boolean isDiscount;
    /**
     * An int flag; only the value 1 counts as bought in hasBuy.
     */
    public int isBuy;
    public String counselQr;
    public ArrayList<CourseInfo> introList;
    public int grade;
    public String subject;

    public int chapterId;
    public String chapterName;
    public String chapterOpenTime;
    public String chapterDesc;
    public int chapterStatus;
    public int totalNum;
    /**
     * Read by hasSignUpChapter; only 1 counts as signed up.
     */
    public int isSignStatus;
    public ArrayList<ChapterInfo> chapterList;
    public String buyBitmap;

    public static class Teacher implements Serializable {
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

    public class ChapterInfo implements Serializable {
        public String name;
        public int status;
        public String openTime;

        public int playback;
        public String chapterUrl;
        public int chapterId;
        public int isFree;// '是否免费，1 免费',
        public int chapterType;// '课程类型，1 直播',

        /**
         * playback is a flag; any value other than 1 means no playback.
         */
        public boolean hasPlayback() {
            return playback == 1;
        }

        /**
         * isLived matches status 4, isLiveing matches 3, and nonLive covers every value up to 2,
         * including 0 and negatives.
         */
        public boolean isLived() {
            return status == 4;
        }

        public boolean isLiveing() {
            return status == 3;
        }

        public boolean nonLive() {
            return (status <= 2);
        }

        public boolean isFree() {
            return isFree == 1;
        }

        public boolean isLiveChapter() {
            return chapterType == 1;
        }

        /**
         * The checks run in order, so status 3 reads "直播中" even when playback is 1; playback only
         * matters once status is above 3, e.g. status 4 with playback 1 gives "查看回放" and with
         * playback 0 gives "已直播". Statuses above 4 also fall to these last two branches.
         */
        public String getStatusName() {
            if (nonLive()) {
                return "未直播";
            } else if (isLiveing()) {
                return "直播中";
            } else if (hasPlayback()) {
                return "查看回放";
            } else {
                return "已直播";
            }

        }

        @Override
        public String toString() {
            return "ChapterInfo{" +
                    "name='" + name + '\'' +
                    ", status=" + status +
                    ", openTime='" + openTime + '\'' +
                    ", playback=" + playback +
                    ", chapterUrl='" + chapterUrl + '\'' +
                    ", chapterId=" + chapterId +
                    ", isFree=" + isFree +
                    ", chapterType=" + chapterType +
                    '}';
        }
    }

    /**
     * Carries one url for each entry of introList.
     */
    public class CourseInfo implements Serializable {

        public String url;

        @Override
        public String toString() {
            return "COURSE_INFO{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "LiveCourseDetailResp{" +
                "title='" + title + '\'' +
                ", cid=" + cid +
                ", coverList=" + coverList +
                ", playUrl='" + playUrl + '\'' +
                ", intro='" + intro + '\'' +
                ", teacher=" + teacher +
                ", openTime='" + openTime + '\'' +
                ", remain=" + remain +
                ", courseHours=" + courseHours +
                ", type=" + type +
                ", price=" + price +
                ", disCountPrice=" + disCountPrice +
                ", isDiscount=" + isDiscount +
                ", isBuy=" + isBuy +
                ", counselQr='" + counselQr + '\'' +
                ", introList=" + introList +
                ", grade=" + grade +
                ", subject='" + subject + '\'' +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", chapterOpenTime='" + chapterOpenTime + '\'' +
                ", chapterStatus=" + chapterStatus +
                ", totalNum=" + totalNum +
                ", isSignStatus=" + isSignStatus +
                ", chapterList=" + chapterList +
                ", buyBitmap='" + buyBitmap + '\'' +
                '}';
    }

    /**
     * For type 3 the purchase state is the sign-up flag (isSignStatus == 1) and isBuy is ignored;
     * every other type uses isBuy == 1. E.g. type 3 with isBuy 1 and isSignStatus 0 returns false.
     */
    public boolean hasBuy() {
        if (type == 3) {
            return hasSignUpChapter();
        } else {
            return isBuy == 1;
        }
    }

    public boolean hasSignUpChapter() {
        return isSignStatus == 1;
    }
}
