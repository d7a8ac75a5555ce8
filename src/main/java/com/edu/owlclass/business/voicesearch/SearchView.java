package com.edu.owlclass.business.voicesearch;

import com.edu.owlclass.business.voicesearch.model.AssociateItem;
import com.edu.owlclass.business.voicesearch.model.HotItem;
import com.edu.owlclass.business.voicesearch.model.ResultItem;

import java.util.List;

/**
 * 语音搜索的 View 层
 */
public interface SearchView {

    /**
     * 展示热门搜索
     *
     * @param hotItems items
     */
    void showHotWords(List<HotItem> hotItems);

    /**
     * 展示相关联的搜索词列表
     *
     * @param readableList readableList
     */
    void showAssociateWords(List<AssociateItem> readableList);

    /**
     * 展示搜索结果列表
     *
     * @param resultSet resultSet
     */
    void showResults(List<ResultItem> resultSet, int totalCount);

    /**
     * 为当前已经搜索出来的结果集加载更多 item, 动态追加结果列表 item
     *
     * @param resultSet 追加的结果列表
     */
    void appendResults(List<ResultItem> resultSet, int totalCount);

    /**
     * 根据 mealId 打开 mealActivity
     *
     * @param mealId mealId
     */
    void openMeal(int mealId);

    /**
     * 根据 courseId 打开 courseActivity
     *
     * @param courseId courseId
     */
    void openCourse(int courseId);

    /**
     * 根据课程ID打开指定课时
     * @param courseId
     * @param lessonId
     */
    void openCourseLesson(int courseId,int lessonId);
}
