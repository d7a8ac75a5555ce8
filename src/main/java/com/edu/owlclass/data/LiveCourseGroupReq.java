/*
 * Parameterless GET request for the live course grade groups on the live domain, with retry count
 * and timeout read from ContentTypes when it is constructed.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

public class LiveCourseGroupReq extends GetHttpRequest {

    public LiveCourseGroupReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/live_course_group_v2";
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }
}
