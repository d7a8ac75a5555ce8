/*
 * Builds POST requests for the favorites endpoint "v3/owl/favorite" on the "play" second-level
 * domain. Every request first gets a Params object holding the action string and the member id
 * through setParamObject. Add, delect and query then attach a ModifyData body with a one-course
 * list, while clean and queryAll attach no body. The list constructor attaches a FavoriteResp that
 * wraps CollectEntity rows instead.
 */
package com.edu.owlclass.data.newapi;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.greendao.CollectEntity;
import com.zalnotix.base.http.api.PostHttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏相关的后台接口请求
 */
public class FavoriteReq extends PostHttpRequest {

    /**
     * memberId falls back to -1 when no one is logged in. The getUserInfo result is dereferenced
     * only in the logged-in branch.
     */
    public FavoriteReq(String action) {
        UserInfoResp user = UserManager.getInstance().getUserInfo();
        int memberId = UserManager.getInstance().isLoggedIn() ? user.memberId : -1;
        setParamObject(new Params(action, memberId));
    }

    private static class Params implements Serializable {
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
     * Carries only courseId, so add, delect and query send the same body shape and differ only in
     * the action string.
     */
    static class Course implements Serializable {
        int courseId;

        Course(int courseId) {
            this.courseId = courseId;
        }
    }

    /**
     * Wraps the course list so the posted object has a single list field, even though each factory
     * here puts exactly one Course in it.
     */
    static class ModifyData implements Serializable {
        List<Course> list;

        ModifyData(List<Course> list) {
            this.list = list;
        }
    }

    /**
     * Sends only the action and member id, with no body, and leaves timeout and retry at whatever
     * the base request uses.
     */
    public static FavoriteReq clean() {
        return new FavoriteReq(Action.CLEAN);
    }

    /**
     * courseId课程id
     */
    public static FavoriteReq add(int courseId) {
        // setTimeout returns an object that setMaxRetry is chained on, giving a timeout of 10 *
        // 1000 = 10000 and at most 1 retry. For add(7), the body is a ModifyData whose list holds
        // one Course with courseId 7.
        FavoriteReq request = new FavoriteReq(Action.ADD);
        request.setTimeout(10 * 1000).setMaxRetry(1);
        Course course = new Course(courseId);
        List<Course> list = new ArrayList<>();
        list.add(course);
        ModifyData data = new ModifyData(list);
        request.setPostObject(data);
        return request;
    }

    public static FavoriteReq delect(int courseId) {
        FavoriteReq request = new FavoriteReq(Action.DEL);
        request.setTimeout(10 * 1000).setMaxRetry(1);

        Course course = new Course(courseId);
        List<Course> list = new ArrayList<>();
        list.add(course);
        ModifyData data = new ModifyData(list);
        request.setPostObject(data);
        return request;
    }

    public static FavoriteReq query(int courseId) {
        FavoriteReq request = new FavoriteReq(Action.QUERY);
        request.setTimeout(10 * 1000).setMaxRetry(1);

        Course course = new Course(courseId);
        List<Course> list = new ArrayList<>();
        list.add(course);
        ModifyData data = new ModifyData(list);
        request.setPostObject(data);
        return request;
    }

    /**
     * Uses the same QUERY action as query(int) but sets no body, so the request carries no course
     * list.
     */
    public static FavoriteReq queryAll() {
        FavoriteReq request = new FavoriteReq(Action.QUERY);
        request.setTimeout(10 * 1000).setMaxRetry(1);
        return request;
    }

    /**
     * Skips the timeout and retry settings the factories apply. It posts the caller's
     * CollectEntity list inside a FavoriteResp, which stores that list reference as given.
     */
    public FavoriteReq(String action, List<CollectEntity> list) {
        UserInfoResp user = UserManager.getInstance().getUserInfo();
        int memberId = UserManager.getInstance().isLoggedIn() ? user.memberId : -1;
        setParamObject(new Params(action, memberId));
        setPostObject(new FavoriteResp(list));
    }

    @Override
    public String getApi() {
        return "v3/owl/favorite";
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
