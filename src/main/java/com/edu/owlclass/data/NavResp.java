/*
 * Navigation reply with a version, an interval and the list of home categories. Each category is
 * an Item that may hold its own Grade list. Item mixes icon fields with an isFocus flag that its
 * toString also prints. The response's own toString shows only list.
 */
package com.edu.owlclass.data;

import java.util.ArrayList;

public class NavResp {
    public int interval;
    /**
     * A long, matching the long version that NavReq sends.
     */
    public long version;
    public ArrayList<Item> list;   // 首页分类数据

    @Override
    public String toString() {
        return "NavResp{" +
                "list=" + list +
                '}';
    }

    public static class Item {
        public int type;
        public String classify;
        public String icon;
        public String iconOpen;
        public String iconOpenFocus;

        public int dataId;
        public boolean isFocus;
        public ArrayList<Grade> items;  // 各类型具体信息

        @Override
        public String toString() {
            return "Item{" +
                    "type=" + type +
                    ", classify='" + classify + '\'' +
                    ", icon='" + icon + '\'' +
                    ", iconOpen='" + iconOpen + '\'' +
                    ", iconOpenFocus='" + iconOpenFocus + '\'' +
                    ", dataId=" + dataId +
                    ", isFocus=" + isFocus +
                    ", items=" + items +
                    '}';
        }
    }

    public static class Grade {
        public int id;
        public String name;

        @Override
        public String toString() {
            // Prints with the label GRADE in capitals.
            return "GRADE{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
