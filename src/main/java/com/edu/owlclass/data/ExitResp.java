/*
 * Wraps the two exit recommendation blocks of the exit reply, read through getAppInfo and
 * getVodDetailInfo. AppInfoBean answers every query from the first entry of its list only. It
 * delegates to ItemInfoListBean, which maps an actionType string to one of three
 * CourseRecommendRsp.ItemInfo slots. VodInfoBean holds its text, icon and picture type directly.
 */
package com.edu.owlclass.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public class ExitResp {

    /**
     * appInfo  退出 APP 推荐的内容
     * vodInfo  退出点播推荐的内容
     */
    private AppInfoBean appInfo;
    private VodInfoBean vodInfo;

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public VodInfoBean getVodDetailInfo() {
        return vodInfo;
    }

    public static class AppInfoBean {

        /**
         * These constants also serve as the case labels in ItemInfoListBean.getItemInfoBean, which
         * the language allows because they are compile-time constant strings. Changing one changes
         * both slot selection and orientation.
         */
        public static final String TYPE_DETAIL = "detail";
        public static final String TYPE_LIVE_INFO = "liveInfo";
        public static final String TYPE_ACTIVITY = "activity";

        /**
         * picType  图片类型，2 表示动图
         * icon     推荐图片地址
         */
        private int picType;
        private String icon;
        private List<ItemInfoListBean> list;

        @NonNull
        public String getActionType() {
            // A null or empty list yields "" rather than null, so callers can compare the result
            // without a null check. Otherwise the result is the first entry's action type, itself
            // "" when that entry has none, and later entries are ignored.
            return list == null || list.isEmpty() ? "" : list.get(0).getActionType();
        }

        public String getIconUrl() {
            return icon;
        }

        @Nullable
        public CourseRecommendRsp.ItemInfo getItemInfoBean() {
            // Null for a null or empty list, and also when the first entry's action type does not
            // name a filled slot.
            return list == null || list.isEmpty() ? null : list.get(0).getItemInfoBean();
        }

        public boolean isGif() {
            return picType == 2;
        }

        /**
         * @return if showed pic is landscape or portrait
         */
        public boolean isPicLandscape() {
            // False for a null or empty list, so a missing list counts as portrait. For example, a
            // first entry with actionType "activity" gives true and one with "detail" gives false.
            return list != null && !list.isEmpty() && list.get(0).isPicLandscape();
        }

        @Override
        public String toString() {
            return "AppInfoBean{" +
                    "list=" + list +
                    ", icon='" + icon + '\'' +
                    ", picType=" + picType +
                    '}';
        }
    }

    public static class VodInfoBean {

        /** 图片类型，2 表示动图 */
        private int picType;
        /** 文字 */
        private String text;
        /** 图片地址 */
        private String icon;

        public String getDescription() {
            return text;
        }

        public String getIconUrl() {
            return icon;
        }

        /**
         * Returns the raw picture type, while isGif is the shortcut for checking the value 2.
         */
        public int getPictureType() {
            return picType;
        }

        public boolean isGif() {
            return picType == 2;
        }

        @Override
        public String toString() {
            return "VodInfoBean{" +
                    "picType=" + picType +
                    ", text='" + text + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    public static class ItemInfoListBean {

        /**
         * 用来选择进入哪一个页面
         * detail、activity 或 liveInfo
         */
        private String actionType;

        /**
         * 对应 CourseRecommendRsp 中的 Item 中的 ItemInfo 中的数据
         */
        private CourseRecommendRsp.ItemInfo detail;
        private CourseRecommendRsp.ItemInfo activity;
        private CourseRecommendRsp.ItemInfo liveInfo;

        @NonNull
        public String getActionType() {
            return actionType == null ? "" : actionType;
        }

        @Nullable
        public CourseRecommendRsp.ItemInfo getItemInfoBean() {
            // The null check must come first, because a switch on a null String throws
            // NullPointerException.
            if (actionType == null) {
                return null;
            }
            switch (actionType) {
                case AppInfoBean.TYPE_DETAIL:
                    return detail;
                case AppInfoBean.TYPE_ACTIVITY:
                    return activity;
                case AppInfoBean.TYPE_LIVE_INFO:
                    return liveInfo;
            }
            return null;
        }

        /**
         * activity 和 liveInfo 都是横版图
         *
         * @return 图片方向，true 为横版，false 为竖版
         */
        public boolean isPicLandscape() {
            // Calling equals on the constant rather than on actionType returns false for a null
            // actionType, so an entry without one counts as portrait.
            return AppInfoBean.TYPE_ACTIVITY.equals(actionType) || AppInfoBean.TYPE_LIVE_INFO.equals(actionType);
        }
    }
}
