/*
 * Play list reply: the course id, its purchase state as an int in buyStaus, and the LessonBean
 * list, all printed by toString.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.LessonBean;

import java.util.List;

/**
 * 视频列表返回
 */
public class PlayListResp {

    public int courseId;    //课程ID
    public int buyStaus;//课程购买状态
    public List<LessonBean> list;

    @Override
    public String toString() {
        return "PlayListResp{" +
                "courseId=" + courseId +
                ", buyStaus=" + buyStaus +
                ", list=" + list +
                '}';
    }
}
