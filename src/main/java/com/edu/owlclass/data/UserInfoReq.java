package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

/**
 * Parameterless user-info request: the constructor only sets the retry count and timeout from
 * ContentTypes, and the call goes to the userinfo path on the user domain.
 */
public class UserInfoReq extends EduGetRequest {
    public UserInfoReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/userinfo";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }
}
