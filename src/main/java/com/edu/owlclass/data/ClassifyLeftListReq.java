package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

/**
 * <b>This class for packaging the left label list of classify page request</b>
 */

public class ClassifyLeftListReq extends EduGetRequest {

    /**
     * Sends no params. The timeout and retry count both come from ContentTypes.
     */
    public ClassifyLeftListReq() {
        setTimeout(ContentTypes.getTimeout());
        setMaxRetry(ContentTypes.getRetryCount());
    }

    @Override
    public String getApi() {
        return "v3/owl/classify_leftlist";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }
}
