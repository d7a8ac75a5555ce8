/*
 * Read-only holder for the top-bar activity entry. Private fields are filled when the body is
 * parsed and exposed only through getters, so the values cannot change afterwards. toString prints
 * all four fields for logging.
 */
package com.edu.owlclass.data;

/**
 * FirstFillingReq (v3/owl/topac) 的返回: 顶部栏的活动入口
 */
public class FirstFillingResp {
    private String name;        // 活动名称
    private int activityId;     // 点击后播放的活动id
    private String icon;        // 图标
    private String focusIcon;   // 获得焦点时的图标

    public String getName() {
        return name;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getIcon() {
        return icon;
    }

    public String getFocusIcon() {
        return focusIcon;
    }

    @Override
    public String toString() {
        return "FirstFillingResp{" +
                "name='" + name + '\'' +
                ", activityId=" + activityId +
                ", icon='" + icon + '\'' +
                ", focusIcon='" + focusIcon + '\'' +
                '}';
    }
}
