/*
 * Builds a parameterless GET request for the classify icon list on EduGetRequest, setting only the
 * retry count and timeout from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

/**
 * <b>Access to the list of course category categories</b>
 */

public class ClassifyIconListReq extends EduGetRequest {

    public ClassifyIconListReq() {
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/classify_iconlist";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }
}
