/*
 * Models the recommend reply as a grade plus a list of items. Each item holds three ItemInfo slots
 * (detail, activity, liveInfo) and an actionType string that selects one of them.
 * getItemInfoByActionType resolves that choice, and ItemInfo supplies the title, picture url and
 * id. ExitResp reuses ItemInfo for its own entries.
 */
package com.edu.owlclass.data;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>description：推荐信息</p>
 */
public class CourseRecommendRsp implements Serializable {

    public int grade;
    public ArrayList<Item> items;

    @Override
    public String toString() {
        return "CourseRecommendRsp{" +
                "grade=" + grade +
                ", items=" + items +
                '}';
    }

    public static class Item implements Serializable {

        public ItemInfo detail;
        public ItemInfo activity;
        public ItemInfo liveInfo;

        // detail, activity, liveInfo
        public String actionType;

        /**
         * Returns the slot named by actionType. The result is null when actionType is null or any
         * other string, such as "Detail" in a different case, and also null when the named slot
         * was not filled. The null check is needed because a switch on a null String throws
         * NullPointerException.
         */
        @Nullable
        public ItemInfo getItemInfoByActionType() {
            if (actionType == null) {
                return null;
            }
            switch (actionType) {
                case "detail":
                    return detail;
                case "activity":
                    return activity;
                case "liveInfo":
                    return liveInfo;
            }
            return null;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "detail=" + detail +
                    ", activity=" + activity +
                    ", liveInfo=" + liveInfo +
                    '}';
        }
    }

    public static class ItemInfo implements Serializable {
        public String title;
        public String pic;
        public int id;

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "title='" + title + '\'' +
                    ", pic='" + pic + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
