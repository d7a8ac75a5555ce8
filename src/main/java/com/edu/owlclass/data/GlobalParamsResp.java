/*
 * Holds global configuration: the vod remain bounds, a list of vod entries, reply strings and
 * membership icon entries. The list getters never return null: the vod and reply getters
 * substitute an empty list, and the icon getter fills in four built-in entries when the field is
 * null or empty.
 */
package com.edu.owlclass.data;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.edu.owlclass.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalParamsResp implements Serializable {

    private int vodMinRemain;
    private int vodMaxRemain;
    private ArrayList<GVodInfoBean> vodList;

    public int getVodMinRemainSec() {
        return vodMinRemain;
    }

    public int getVodMaxRemainSec() {
        return vodMaxRemain;
    }

    @NonNull
    public List<GVodInfoBean> getVodList() {
        // The empty list from Collections is immutable, so callers must not add to the returned
        // list when the field is null.
        return vodList == null
                ? Collections.<GVodInfoBean>emptyList()
                : vodList;
    }

    private ArrayList<String> reply;

    @NonNull
    public List<String> getReplyArr() {
        return reply == null
                ? Collections.<String>emptyList()
                : reply;
    }

    private ArrayList<IconInfo> iconList;

    @NonNull
    public List<IconInfo> getIconList() {
        return initIconList();
    }

    /**
     * Lazily builds defaults: when no icons were set, or the list is empty, the four built-in
     * entries are created with their local mipmap ids and stored in the field, so later calls
     * return that same list and toString shows them after the first getIconList call.
     */
    private List<IconInfo> initIconList() {
        if (iconList == null || iconList.isEmpty()) {
            iconList = new ArrayList<>(4);
            iconList.add(new IconInfo("开通会员", IconInfo.Type.BUY_NO_FOCUS, R.mipmap.iuno_buy_member_no_focus));
            iconList.add(new IconInfo("开通会员", IconInfo.Type.BUY_FOCUS, R.mipmap.iuno_buy_member_focus));
            iconList.add(new IconInfo("已开通会员", IconInfo.Type.BOUGHT, R.mipmap.iuno_bought_member));
            iconList.add(new IconInfo("已下架", IconInfo.Type.UN_BOUGHT, R.mipmap.uno_unbought));
        }
        return iconList;
    }

    @Override
    public String toString() {
        return "GlobalParamsResp{" +
                "vodList=" + vodList +
                ", vodMinRemain=" + vodMinRemain +
                ", vodMaxRemain=" + vodMaxRemain +
                ", reply=" + reply +
                ", iconList=" + iconList +
                '}';
    }

    public static class GVodInfoBean implements Serializable {
        public String courseType;
        public int playTime;
        public String text;
        public String icon;

        public long getPlayTime() {
            return playTime;
        }

        /**
         * Multiplies playTime by 1000, e.g. 15 gives 15000.
         */
        public long getPlayTimeToMS() {
            return playTime * 1000;
        }

        @Override
        public String toString() {
            return "GVodInfoBean{" +
                    "courseType='" + courseType + '\'' +
                    ", playTime=" + playTime +
                    ", text='" + text + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    @Keep
    public static class IconInfo {

        /**
         * canBuy treats BUY_NO_FOCUS (3) and BUY_FOCUS (2) as purchasable, while BOUGHT (1) and
         * UN_BOUGHT (4) are not.
         */
        public interface Type {
            int BUY_NO_FOCUS = 3;
            int BUY_FOCUS = 2;
            int BOUGHT = 1;
            int UN_BOUGHT = 4;
        }

        /**
         * Delegates with an empty icon string and then records the local drawable id in
         * defaultIconId.
         */
        public IconInfo(String text, int type, int defaultIconId) {
            this(text, "", type);
            this.defaultIconId = defaultIconId;
        }

        public boolean canBuy() {
            return type == Type.BUY_NO_FOCUS
                    || type == Type.BUY_FOCUS;
        }

        /**
         * Leaves defaultIconId at 0, so entries built here carry only the icon string.
         */
        public IconInfo(String text, String icon, int type) {
            this.text = text;
            this.icon = icon;
            this.type = type;
        }

        public String text;
        public String icon;
        public int type;

        public int defaultIconId;

        @Override
        public String toString() {
            return "IconInfo{" +
                    "text='" + text + '\'' +
                    ", icon='" + icon + '\'' +
                    ", type=" + type +
                    ", defaultIconId=" + defaultIconId +
                    '}';
        }
    }
}
