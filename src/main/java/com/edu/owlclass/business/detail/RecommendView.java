package com.edu.owlclass.business.detail;

import android.support.annotation.Nullable;

import com.edu.owlclass.business.detail.adapter.HotCommentAdapter;
import com.edu.owlclass.business.detail.model.CommentItem;
import com.edu.owlclass.business.detail.model.CourseModel;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.data.CourseRecommendReq;
import com.edu.owlclass.utils.focus.FocusTracker;

import java.util.List;

/**
 * @desc 推荐页View
 */
public interface RecommendView {
    /**
     * 展示课程详情
     */
    void showCourse(CourseModel model);

    /**
     * 隐藏相关推荐和热门推荐
     */
    void hideRecommend();

    /**
     * 获取标题
     * @param recType {@link CourseRecommendReq.RecommendType}
     * @param courseId 课程id
     * @param position 位置
     * @param defaultTitle 默认标题
     */
    String getRecommendTitle(@CourseRecommendReq.RecommendType int recType, int courseId, int position, String defaultTitle);

    /**
     * 展示集数
     */
    void showLessonCount(int total);

    /**
     * 展示评分
     */
    void showScore(int score);

    /**
     * 展示标签
     */
    void showTags(List<String> tags);

    /**
     * 展示目录，选集
     */
    void showCatalog(@Nullable List<CommentItem> list);

    /**
     * 清空评论
     */
    void clearComments();

    /**
     * 刷新评论
     */
    void refreshComments();

    /**
     * 展示推荐列表
     */
    void showRecommendList(List<LessonModel> list, boolean isRecommend);

    /**
     * 获取评分adapter
     */
    HotCommentAdapter getCommentAdapter();

    /**
     * 返回推荐部分的focus
     */
    FocusTracker getFocusTracker();

    /**
     * 请求推荐列表
     *
     * @param type {@link CourseRecommendReq.RecommendType}
     * @return 请求id
     */
    String requestCourseList(@CourseRecommendReq.RecommendType int type, int classId, int courseId, String subject);
}
