/*
 * Serializable holder of one layout version number and its time text; toString returns the time,
 * so a list widget shows the time for each version.
 */
package com.edu.owlclass.data.bean;

import java.io.Serializable;

/**
 * 可预览的首页布局版本 (get_content_pre 的 pre_list 中的一项)
 */
public class PrevItem implements Serializable {
    public int version;     // 布局版本
    public String time;     // 该版本的生效时间

    public int getVersion() {
        return version;
    }

    /**
     * 列表中显示的文字
     */
    @Override
    public String toString() {
        return time;
    }
}
