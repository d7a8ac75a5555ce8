/*
 * Sends the recommend request in one static call. req builds a Param from type, grade, id and
 * subject and logs it. It then creates a CourseRecommendReq, sets the param, passes false to
 * setRequestAssertData, and executes the request with the callback so the reply is parsed as
 * CourseRecommendRsp. req returns the String that execute returns, and the api reports "layout"
 * from getSecondDomainName.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.callback.HttpCallback;

import java.io.Serializable;

/**
 * <p>description：获取推荐信息</p>
 */
public class CourseRecommendReq extends GetHttpRequest {

    /**
     * 根据传入的 type 区分是获取推荐课程信息还是获取推荐直播信息
     *
     * @param type 区分是获取推荐课程信息还是获取推荐直播信息
     **/
    public static String req(@RecommendType int type, int grade, int id, String subject, HttpCallback callback) {
        Param param = new Param(type, grade, id, subject);
        LogUtils.logInfo("CourseRecommendReq", "获取推荐内容请求参数：" + param);
        return new CourseRecommendReq()
                .setParamObject(param)
                .setRequestAssertData(false)
                .execute(callback, CourseRecommendRsp.class);
    }

    @Override
    public String getApi() {
        return "/v3/owl/recommend";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    static class Param implements Serializable {

        /** 区分是获取推荐课程信息还是获取推荐直播信息 */
        public int type;
        public int grade;
        public int id;
        public String subject;

        Param(int type, int grade, int id, String subject) {
            this.type = type;
            this.grade = grade;
            this.id = id;
            this.subject = subject;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "type=" + type +
                    ", grade=" + grade +
                    ", id=" + id +
                    ", subject='" + subject + '\'' +
                    '}';
        }
    }

    /**
     * RecommendType groups the two type values that req's type argument is annotated with: COURSE
     * = 1 for course recommendations and LIVE = 2 for live ones.
     */
    public @interface RecommendType {
        // 推荐课程
        int COURSE = 1;
        // 推荐直播
        int LIVE = 2;
    }
}
