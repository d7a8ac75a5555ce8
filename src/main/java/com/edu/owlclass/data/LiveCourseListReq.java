/*
 * Builds a GET request for the live courses of one subject and grade on the live domain, with
 * retry count and timeout read from ContentTypes at construction.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class LiveCourseListReq extends GetHttpRequest {

    /**
     * Subject comes first here, while Params stores and prints grade before subject; the order of
     * arguments must stay subject, grade.
     */
    public LiveCourseListReq(String subject, int grade) {

        Params params = new Params(subject, grade);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/live_course_list_v2";
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }

    private static class Params implements Serializable {

        private int grade;

        private String subject;

        Params(String subject, int grade) {
            this.grade = grade;
            this.subject = subject;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "grade=" + grade +
                    ", subject='" + subject + '\'' +
                    '}';
        }
    }

}
