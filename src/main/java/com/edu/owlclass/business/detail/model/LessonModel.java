/*
 * Wraps each LessonBean of a course detail response as a list item carrying its position, grid
 * span and playing flag. buildLessons gives a plain numbered list, while buildSpannedLessons lays
 * the same beans into groups headed by type 1 items and sizes each item's span. Id, name and URL
 * are read through the wrapped bean, so it must be set before those getters are used.
 */
package com.edu.owlclass.business.detail.model;

import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.bean.LessonBean;
import com.edu.owlclass.utils.focus.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程条目model
 */

public class LessonModel implements ListItem {
    // 第几节
    int index;
    LessonBean lessonBean;
    // 所占的单位
    int spanSize;
    // 是否播放
    boolean playing;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getId() {
        return lessonBean.getId();
    }

    public int getIndex() {
        return index;
    }

    public LessonBean getLessonBean() {
        return lessonBean;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public String toString() {
        return "LessonModel{" +
                "index=" + index +
                ", spanSize=" + spanSize +
                ", lessonBean=" + lessonBean +
                ", isPlaying=" + playing +
                '}';
    }

    /**
     * 根据response创建LessonList
     *
     * @param resp response
     * @return 课程列表
     */
    public static List<LessonModel> buildLessons(HomeDetailResp resp) {

        List<LessonModel> lessons = new ArrayList<>();
        List<LessonBean> lessonBeans = resp.getLesson();
        LessonBean lessonBean;
        LessonModel lessonModel;
        // index is the zero-based position in the response list, so the first lesson gets 0.
        for (int i = 0; i < lessonBeans.size(); i++) {
            lessonBean = lessonBeans.get(i);
            lessonModel = new LessonModel();
            lessonModel.setIndex(i);
            lessonModel.setLessonBean(lessonBean);
            lessons.add(lessonModel);
        }
        return lessons;
    }

    public void setIndex(int index) {

        this.index = index;
    }

    public void setLessonBean(LessonBean lessonBean) {
        this.lessonBean = lessonBean;
    }

    /**
     * 创建分割的课程列表
     *
     * @param resp response
     * @return 课程列表
     */
    public static List<LessonModel> buildSpannedLessons(HomeDetailResp resp) {
        List<LessonModel> lessons = new ArrayList<>();
        List<LessonBean> lessonBeans = resp.getLesson();
        LessonBean lessonBean;
        LessonModel lessonModel;
        // count is the number of items in the current group, head included; it stays 0 until the
        // first type 1 item.
        int count = 0;
        for (int i = 0; i < lessonBeans.size(); i++) {
            lessonBean = lessonBeans.get(i);
            lessonModel = new LessonModel();
            lessonModel.setLessonBean(lessonBean);
            // A type 1 item closes the previous group: the item just before it gets its final
            // span, then this head opens a new group with span 5.
            if (lessonBean.getType() == 1) {
                if (i != 0) {
                    // 调整上一个条目的单位
                    if (count == 1) {
                        // lessons.get(i - 1) matches bean i - 1 because exactly one model is added
                        // per bean; count 1 means the previous item was a head with nothing after
                        // it, so it gets 20.
                        lessons.get(i - 1).setSpanSize(20);
                    } else {
                        // Example: a head followed by two items leaves count 3, so the last of
                        // those items becomes (6 - 3) * 3 = 9; from count 6 upward the result is
                        // 0.
                        int lastLeftUnit = Math.max(6 - count, 0);
                        lessons.get(i - 1).setSpanSize(lastLeftUnit * 3);
                    }
                }
                lessonModel.setSpanSize(5);
                count = 1;
            } else {
                // Within a group the first four non-head items get 3; once count reaches 5, the
                // fifth and later ones get 0.
                if (count >= 5) {
                    lessonModel.setSpanSize(0);
                } else {
                    lessonModel.setSpanSize(3);
                }
                count++;
            }
            // The last group is never adjusted, since adjustment only happens when another type 1
            // item follows; index is not set in this method and stays 0.
            lessons.add(lessonModel);
        }
        return lessons;
    }

    @Override
    public String getName() {
        return lessonBean.getName();
    }

    @Override
    public String getUrl() {
        return lessonBean.getUrl();
    }
}
