/*
 * Builds a GET request for one live course's detail on the live domain; the caller supplies the
 * member id, and the course id is sent under the parameter field id. Retry count and timeout come
 * from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class LiveCourseDetailReq extends GetHttpRequest {

    /**
     * cid is passed into Params as id, so callers give the member id first and the course id
     * second.
     */
    public LiveCourseDetailReq(int memberId, int cid) {

        Params params = new Params(memberId, cid);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/live_course_detail";
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }

    private static class Params implements Serializable {

        private int memberId;

        private int id;

        Params(int memberId, int id) {
            this.memberId = memberId;

            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    ", id=" + id +
                    '}';
        }
    }
}
