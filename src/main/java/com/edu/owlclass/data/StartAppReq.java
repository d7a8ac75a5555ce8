package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

/**
 * Parameterless start-app request: the constructor only sets the retry count and timeout from
 * ContentTypes, and the call goes to the startapp path on the layout domain.
 */
public class StartAppReq extends EduGetRequest {
    public StartAppReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/startapp";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }
}
