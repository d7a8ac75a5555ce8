/*
 * Classifies page-module strings and slots and gives the Chinese display name for a page module.
 * The checks are plain string comparisons. They take a null or empty module as unknown and not
 * special, and a null slot or null slotType matches neither slot type.
 */
package com.edu.owlclass.common;

import android.text.TextUtils;

import com.edu.owlclass.data.bean.Slot;

/**
 * 页面类型常量类
 */
public class PageTypes {

    /**
     * 是否已知页面
     */
    public static boolean isKnownPage(String pageModule) {
        // Twelve module strings count as known; a null or empty string returns false before any
        // comparison.
        return !TextUtils.isEmpty(pageModule) && (pageModule.equals("detail") || pageModule.equals("userCenter") ||
                pageModule.equals("meal") || pageModule.equals("sub") || pageModule.equals("all")
                || pageModule.equals("activity") || pageModule.equals("allSub")|| pageModule.equals("subject")
                || pageModule.equals("channelVip")|| pageModule.equals("liveList")|| pageModule.equals("liveInfo")|| pageModule.equals("homePage"));
    }

    /**
     * 是否 特殊页面
     */
    public static boolean isSpecialPage(String pageModule) {
        // Only pure, userInfo and video are special, and they are separate from the known pages.
        return !TextUtils.isEmpty(pageModule) && (pageModule.equals("pure") || pageModule.equals("userInfo") || pageModule.equals("video"));
    }

    /**
     * 获取 页面类型名称
     */
    public static String getPageName(String pageModule) {
        // pageModule must not be null, since a switch on a null String throws
        // NullPointerException. The value sub, the known module homePage and every unlisted value
        // return an empty string.
        String pageName = "";
        switch (pageModule) {
            case "sub": {
                //不需要单独处理
                break;
            }
            case "detail": {
                pageName = "点播详情";
                break;
            }
            case "userCenter": {
                pageName = "用户中心";
                break;
            }
            case "meal": {
                pageName = "套餐页";
                break;
            }
            case "all": {
                pageName = "全部内容";
                break;
            }
            case "allSub": {
                pageName = "点播列表";
                break;
            }
            case "activity": {
                pageName = "活动页";
                break;
            }
            case "subject": {
                pageName = "专题页";
                break;
            }
            case "channelVip": {
                pageName = "会员购买页";
                break;
            }
            case "liveList": {
                pageName = "直播列表";
                break;
            }
            case "liveInfo": {
                pageName = "直播详情";
                break;
            }
        }
        return pageName;
    }

    /**
     * 是否纯净页
     */
    public static boolean isPureSlot(Slot slot) {
        // Comparing the constant first lets a null slotType return false.
        return slot != null && "pure".equals(slot.slotType);
    }

    /**
     * 是否视频page
     */
    public static boolean isVideoSlot(Slot slot) {
        return slot != null && "video".equals(slot.slotType);
    }
}
