/*
 * Wraps one SearchBean and sorts it by its type string so the result list can pick a layout per
 * item; "meal" and "lesson" are recognised, and any other type, including null, is neither.
 */
package com.edu.owlclass.business.voicesearch.model;

import com.edu.owlclass.data.bean.SearchBean;

/**
 * 搜索结果: 课程, 套餐 (宽条目) 或课时 (整行条目)
 */
public class ResultItem {
    public static final String TYPE_MEAL = "meal";
    public static final String TYPE_LESSON = "lesson";

    public SearchBean bean;

    public ResultItem(SearchBean bean) {
        this.bean = bean;
    }

    public boolean isMeal() {
        // Calling equals on the constant makes a null type give false instead of throwing, but a
        // null bean still throws NullPointerException.
        return TYPE_MEAL.equals(bean.type);
    }

    public boolean isLesson() {
        return TYPE_LESSON.equals(bean.type);
    }
}
