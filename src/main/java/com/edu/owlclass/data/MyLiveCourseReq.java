/*
 * Paged GET for the my_live_courses endpoint on the "user" domain. The caller picks which course
 * list to fetch through the type string, meant to be PAY or SIGNUP, together with a page number
 * and page size. Retry count and timeout come from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class MyLiveCourseReq extends GetHttpRequest {

    /**
     * type is stored as reqType, and nothing checks it against PAY or SIGNUP. A page or pagesize
     * of zero or below is passed on as is.
     */
    public MyLiveCourseReq(int memberId, String type, int page, int pagesize) {
        setParamObject(new Params(memberId, type, page, pagesize));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    @Override
    public String getApi() {
        return "/v3/owl/my_live_courses";
    }

    private static class Params implements Serializable {
        private int memberId;
        private String reqType;    //接口类型：pay，購買的課；signup，預約的課
        private int page;
        private int pagesize;

        Params(int memberId, String reqType, int page, int pagesize) {
            this.memberId = memberId;
            this.reqType = reqType;
            this.page = page;
            this.pagesize = pagesize;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    ", reqType='" + reqType + '\'' +
                    ", page=" + page +
                    ", pagesize=" + pagesize +
                    '}';
        }
    }

    /**
     * Values for the type argument: PAY for bought courses and SIGNUP for booked ones, per the
     * comment on reqType.
     */
    public final static String PAY = "pay";
    public final static String SIGNUP = "signup";
}
