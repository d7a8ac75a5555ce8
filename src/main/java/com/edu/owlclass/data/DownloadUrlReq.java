/*
 * Builds a parameterless GET request for "/v3/owl/downapp", with "classify" from
 * getSecondDomainName.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

public class DownloadUrlReq extends GetHttpRequest {

    @Override
    public String getApi() {
        return "/v3/owl/downapp";
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }
}
