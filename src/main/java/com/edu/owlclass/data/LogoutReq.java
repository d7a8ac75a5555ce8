/*
 * Parameterless GET for the logout endpoint on the "user" domain. Retries follow ContentTypes, but
 * the timeout is fixed.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

public class LogoutReq extends EduGetRequest {

    public LogoutReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        // Fixed at 5 * 1000 = 5000 instead of the shared ContentTypes timeout.
        setTimeout(5 * 1000);
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    @Override
    public String getApi() {
        return "v3/owl/logout";
    }

}
