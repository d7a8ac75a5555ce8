/*
 * Parameterless GET for the login endpoint on the "user" domain. Retry count and timeout are the
 * shared values from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

public class LoginReq extends EduGetRequest {

    public LoginReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    @Override
    public String getApi() {
        return "v3/owl/login";
    }

}
