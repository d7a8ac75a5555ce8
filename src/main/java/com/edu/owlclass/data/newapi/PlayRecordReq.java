/*
 * Builds POST requests for the play-record endpoint "v3/owl/playrecord" on the "play" second-level
 * domain. Each request gets Params with the action and the member id, which is -1 when logged out.
 * add posts a full Course with progress and lessons, while delect and query post a SimpleCourse
 * that has only the id. The list constructor posts PlayRecordEntity rows wrapped in
 * PlayRecordResp. clean and queryAll send no body.
 */
package com.edu.owlclass.data.newapi;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.zalnotix.base.http.api.PostHttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录相关的后台接口请求
 */
public class PlayRecordReq extends PostHttpRequest {

    /**
     * The user info is read only when isLoggedIn is true, and otherwise memberId becomes -1.
     */
    public PlayRecordReq(String action) {
        UserInfoResp user = UserManager.getInstance().getUserInfo();
        int memberId = UserManager.getInstance().isLoggedIn() ? user.memberId : -1;
        setParamObject(new Params(action, memberId));
    }

    /**
     * Sets no timeout or retry, unlike the factory methods, and posts the entity list as a
     * PlayRecordResp.
     */
    public PlayRecordReq(String action, List<PlayRecordEntity> list) {
        UserInfoResp user = UserManager.getInstance().getUserInfo();
        int memberId = UserManager.getInstance().isLoggedIn() ? user.memberId : -1;
        setParamObject(new Params(action, memberId));
        setPostObject(new PlayRecordResp(list));
    }

    static class Params implements Serializable {
        private String action;
        private int memberId;

        Params(String action, int memberId) {
            this.action = action;
            this.memberId = memberId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "action='" + action + '\'' +
                    ", memberId=" + memberId +
                    '}';
        }
    }

    /**
     * This is the full course entry used only by add: courseId, the schedule progress value and
     * the lesson list, which is stored by reference.
     */
    static class Course implements Serializable {
        int courseId;
        private int schedule;  // 课程的进度
        List<LessonEntity> lessonlist;

        Course(int courseId, int schedule, List<LessonEntity> list) {
            this.courseId = courseId;
            this.schedule = schedule;
            this.lessonlist = list;
        }
    }

    static class ModifyData implements Serializable {
        List<Course> list;

        ModifyData(List<Course> list) {
            this.list = list;
        }
    }

    /**
     * This id-only entry is used by delect and query, so those bodies carry no progress or
     * lessons.
     */
    static class SimpleCourse implements Serializable {
        int courseId;

        SimpleCourse(int courseId) {
            this.courseId = courseId;
        }
    }

    static class SimpleModifyData implements Serializable {
        List<SimpleCourse> list;

        SimpleModifyData(List<SimpleCourse> list) {
            this.list = list;
        }
    }

    public static PlayRecordReq clean() {
        return new PlayRecordReq(Action.CLEAN);
    }

    /**
     * For add(12, 40, lessons), the body is a ModifyData with one Course {courseId 12, schedule
     * 40, lessonlist lessons}. The timeout and retry are set in separate calls: 10 * 1000 = 10000
     * and 1 retry.
     */
    public static PlayRecordReq add(int courseId, int schedule, List<LessonEntity> list) {
        PlayRecordReq request = new PlayRecordReq(Action.ADD);
        request.setTimeout(10 * 1000);
        request.setMaxRetry(1);
        Course course = new Course(courseId, schedule, list);
        List<Course> listCourse = new ArrayList<>();
        listCourse.add(course);
        ModifyData data = new ModifyData(listCourse);
        request.setPostObject(data);
        return request;
    }

    /**
     * This one posts a SimpleModifyData with a single SimpleCourse, so only the id reaches the
     * request under the DEL action.
     */
    public static PlayRecordReq delect(int courseId) {
        PlayRecordReq request = new PlayRecordReq(Action.DEL);
        request.setTimeout(10 * 1000);
        request.setMaxRetry(1);

        SimpleCourse course = new SimpleCourse(courseId);
        List<SimpleCourse> list = new ArrayList<>();
        list.add(course);
        SimpleModifyData data = new SimpleModifyData(list);
        request.setPostObject(data);
        return request;
    }

    /**
     * It has the same body as delect, and only the QUERY action tells the two apart.
     */
    public static PlayRecordReq query(int courseId) {
        PlayRecordReq request = new PlayRecordReq(Action.QUERY);
        request.setTimeout(10 * 1000);
        request.setMaxRetry(1);

        SimpleCourse course = new SimpleCourse(courseId);
        List<SimpleCourse> list = new ArrayList<>();
        list.add(course);
        SimpleModifyData data = new SimpleModifyData(list);
        request.setPostObject(data);
        return request;
    }

    /**
     * This sends no body and allows 2 retries, where the single-course factories allow 1.
     */
    public static PlayRecordReq queryAll() {
        PlayRecordReq request = new PlayRecordReq(Action.QUERY);
        request.setTimeout(10 * 1000);
        request.setMaxRetry(2);
        return request;
    }

    @Override
    public String getApi() {
        return "v3/owl/playrecord";
    }

    @Override
    protected String getSecondDomainName() {
        return "play";
    }

    public static class Action {
        public static final String CLEAN = "clean";
        public static final String ADD = "add";
        public static final String DEL = "del";
        public static final String QUERY = "query";
        public static final String REPLACE = "replace";
    }
}
